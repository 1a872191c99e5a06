/*
 * Shows the current user's invitation code for one interest world and lets the user copy or share
 * it. newIntent packs the role id, interest id, image path and name into extras, and onCreate
 * reads them back under the same keys. onCreate then hides the content area and calls
 * getInvitationCode, which shows that area again only after a successful response has filled in
 * the code. A long press on the content row offers to copy the code text, and the apply button
 * builds a share card from the stored extras.
 */
package com.zenvolio.app.module.shopping.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenvolio.app.app.AppApplication;
import com.zenvolio.app.network.restful.api.request.business.InvitationCodeGetParam;
import com.zenvolio.app.network.restful.api.request.business.InvitationCodeGetResponse;
import com.zenvolio.app3057.R;
import com.zenvolio.core.activity.AppBarActivity;
import com.zenvolio.core.bean.CommonCard;
import com.zenvolio.core.network.restful.api.ApiRequest;
import com.zenvolio.core.network.restful.api.MyResponseErrorListener;
import com.zenvolio.core.network.restful.api.MyResponseListener;
import com.zenvolio.core.util.BaseUtils;
import com.zenvolio.core.util.share.ShareDialogManager;
import com.zenvolio.core.view.dialog.ListDialog;

import org.json.JSONObject;

public class ShoppingInvitationFriendActivity extends AppBarActivity {

    private TextView tvInvitationCode;

    private long interestWorldId;
    private long userRid;
    private String imagePath;
    private String name;

    /**
     * The extra keys here must match the keys onCreate reads; the role and interest ids default to
     * -1 there when absent.
     */
    public static Intent newIntent(Activity act, long rid, long iid, String imagePath,
                                   String name,String clubDesc) {
        Intent intent = new Intent(act,
                ShoppingInvitationFriendActivity.class);
        intent.putExtra("role_id", rid);
        intent.putExtra("intrest_id", iid);
        intent.putExtra("imageUrl", imagePath);
        intent.putExtra("name",name);
        intent.putExtra("club_desc",clubDesc);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAppBarTitle(getString(R.string.invite_friend));
        // The content area stays hidden until the invitation code arrives, so an error or an
        // unsuccessful response leaves it hidden.
        findViewById(R.id.content).setVisibility(View.GONE);
        setContentView(R.layout.activity_invitation_friend);
        tvInvitationCode = findViewById(R.id.tv_invitation_code);
        findViewById(R.id.rl_content).setOnLongClickListener(this);
        findViewById(R.id.btn_apply).setOnClickListener(this);
        interestWorldId = getIntent().getLongExtra("intrest_id", -1);
        userRid = getIntent().getLongExtra("role_id", -1);
        imagePath = getIntent().getStringExtra("imageUrl");
        name = getIntent().getStringExtra("name");
        getInvitationCode();
    }

    /**
     * Sends the role and interest ids as decimal strings, so a missing extra goes out as "-1". On
     * success the response's ret value becomes the code text and the content area is shown;
     * otherwise nothing changes here.
     */
    private void getInvitationCode(){
        InvitationCodeGetParam param = new InvitationCodeGetParam();
        param.setRid(String.valueOf(userRid));
        param.setIid(String.valueOf(interestWorldId));
        executeRequest(new ApiRequest(param, new MyResponseListener<InvitationCodeGetResponse>(this){
            @Override
            public void onResponse(InvitationCodeGetResponse invitationCodeGetResponse) {
                super.onResponse(invitationCodeGetResponse);
                if (invitationCodeGetResponse.isSuccess()){
                    tvInvitationCode.setText(invitationCodeGetResponse.getRet());
                    findViewById(R.id.content).setVisibility(View.VISIBLE);
                }
            }
        },new MyResponseErrorListener(this)));
    }

    @Override
    public boolean onLongClick(View v) {
        // Builds a list dialog whose single copy item copies whatever the code text view currently
        // holds and then dismisses the dialog; returning true consumes the long press.
        final ListDialog dialog = new ListDialog();
        dialog.create(this);
        dialog.addItem(getString(R.string.copy), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseUtils.copyText(tvInvitationCode.getText().toString(), AppApplication.getContext().getString(R.string.has_copy));
                dialog.dismiss();
            }
        });
        return true;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.btn_apply:
                // JSONObject.put can throw, so the whole card build sits inside the try; any
                // failure is printed and no share dialog is opened.
                try {
                    CommonCard commonCard = new CommonCard();
                    commonCard.setCardTitle("和我一起，轻松赚提成！");
                    commonCard.setCardType(2001);
                    commonCard
                            .setCardDescr("我在" + getString(R.string.app_name) + "开店啦：" + name + " ！有货、有指导、更有提成+奖金！");
                    // The click payload is a JSON object holding the two ids; for example, rid 5
                    // and iid 7 give {"rid":5,"iid":7}.
                    JSONObject obj = new JSONObject();
                    obj.put("rid", userRid);
                    obj.put("iid", interestWorldId);
                    commonCard.setCardImage(imagePath);
                    commonCard.setCardClick(obj.toString());
                    ShareDialogManager.getShareDialog().show(this, commonCard);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
