/*
 * Drives a row of four filter tabs and the dropdown popup each one opens, then turns the choices
 * into a list query through BindTabCallBack. A tab click fetches data where needed, marks every
 * view registered for that tab as selected, remembers the tab in selectView and builds a
 * CommonPopupWindow. getChildView then fills the popup's lists, and a row click stores the choice,
 * reruns the query with all current filters and closes the popup. isGoodsList switches between two
 * modes: goods mode offers a two-level category list and brands and hides the third tab, while the
 * other mode offers tags, provinces, trip length and sort order. The index fields record each
 * tab's choice, with -1 meaning none; they are fed back as the preselection when a popup reopens
 * and checked on dismiss to decide whether the tab stays selected.
 */
package com.zenvolio.app.module.mystore.viewholder;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvolio.app.module.mystore.popwindow.CommonPopupWindow;
import com.zenvolio.app.module.mystore.popwindow.PopupAdapter;
import com.zenvolio.app.module.mystore.popwindow.PopupCatalogueAdapter;
import com.zenvolio.app3057.R;
import com.zenvolio.core.activity.SuperActivity;
import com.zenvolio.core.network.restful.api.request.tags.GoodsTypeResponse;
import com.zenvolio.core.util.TagsUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BindSortTabViewClickStatus implements View.OnClickListener, CommonPopupWindow.ViewInterface {
    /**
     * One list per tab. addView appends one view to each, so every registered copy of a tab is
     * selected and cleared together.
     */
    private List<View> tab1Views = new ArrayList<>();
    private List<View> tab2Views = new ArrayList<>();
    private List<View> tab3Views = new ArrayList<>();
    private List<View> tab4Views = new ArrayList<>();
    private CommonPopupWindow popupWindow;
    private BindTabViewClickStatus.BindTabCallBack callBack;
    /**
     * Rows for the tab-2 popup (brands or provinces), kept from the latest fetch until
     * getChildView reads them.
     */
    private List<String> datas;
    /**
     * The tab whose popup is being built; getChildView reads its tag to pick the rows.
     */
    private View selectView;
    private SuperActivity activity;
    /**
     * Chosen row per tab, -1 when nothing is chosen; passed to the adapters as the preselected
     * position.
     */
    private int tripDayIndex = -1;
    private int sortIndex = -1;
    /**
     * Row in the category column and in its child grid. goodsTypeIndex falls back to 0 when the
     * popup opens, so the first category's children are loaded.
     */
    private int goodsTypeIndex = -1;
    private int goodsChildIndex = -1;
    private List<GoodsTypeResponse.GoodsTypeBean> goodsTypeBeans;
    private boolean isGoodsList = false;
    /**
     * Trip length bounds sent with the query; both are 0 when no length is chosen.
     */
    private int tripDurStart;
    private int tripDurEnd;
    /**
     * Text of the chosen tab-2 row (a province, or a brand name in goods mode), or null when none
     * is chosen.
     */
    private String province;
    private String keyTag;
    /**
     * 1 to 4 for the chosen sort row, 0 for none.
     */
    private int sortBy;
    private int playWahtIndex = -1;
    private int destinationIndex = -1;
    /**
     * Type id of the chosen child category, 0 for none. In goods mode the dismiss handler treats 0
     * as no tab-1 choice.
     */
    private long goodsTypeId;

    public BindSortTabViewClickStatus(SuperActivity activity, BindTabViewClickStatus.BindTabCallBack callBack) {
        this.activity = activity;
        this.callBack = callBack;
    }


    /**
     * Tags 1 to 4 are read back as ints in onClick, createPopupWindow and getChildView to tell the
     * tabs apart.
     */
    public void addView(View view1, View view2, View view3, View view4) {
        view1.setTag(1);
        tab1Views.add(view1);
        view2.setTag(2);
        tab2Views.add(view2);
        view3.setTag(3);
        tab3Views.add(view3);
        view4.setTag(4);
        tab4Views.add(view4);
        view1.setOnClickListener(this);
        view2.setOnClickListener(this);
        view3.setOnClickListener(this);
        view4.setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        // The cast relies on the view having been registered through addView.
        int tag = (int) v.getTag();
        if (tag == 2) {
            if (isGoodsList) {
                // Tab 2 waits for the fetched list. The popup opens in the callback only when the
                // list has rows, so an empty result leaves the tab unselected and opens no popup.
                TagsUtils.getGoodsBrandList(activity.getBindIid(), activity, new TagsUtils.ProvinceCallBak() {
                    @Override
                    public void callBack(List<String> data) {
                        datas = data;
                        selectView = v;
                        if (datas != null && datas.size() > 0) {
                            for (View view : tab2Views) {
                                view.setSelected(true);
                            }
                            createPopupWindow(activity, v);
                        }
                    }
                });
            } else {
                TagsUtils.getProvince(activity.getBindIid(), activity, new TagsUtils.ProvinceCallBak() {
                    @Override
                    public void callBack(List<String> data) {
                        datas = data;
                        selectView = v;
                        if (datas != null && datas.size() > 0) {
                            for (View view : tab2Views) {
                                view.setSelected(true);
                            }
                            createPopupWindow(activity, v);
                        }
                    }
                });
            }

        } else {
            Log.e("bindSortTabView", "tag：" + tag + " isGoodList:" + isGoodsList);
            if (tag == 1) {
                if (isGoodsList) {
                    // Top-level categories are fetched before opening. getChildView passes a
                    // category's type id in the second argument to get its children, while here 0
                    // is passed. The list has to be non-empty because getChildView reads its first
                    // item.
                    TagsUtils.getGoodsTypeList(activity.getBindIid(), 0, 100, activity, new TagsUtils.GoodsTypeCallBak() {
                        @Override
                        public void callBack(GoodsTypeResponse goodsTypeResponse) {
                            goodsTypeBeans = goodsTypeResponse.getGoods_type();
                            // As for tab 2, no categories open no popup.
                            if (goodsTypeBeans == null || goodsTypeBeans.isEmpty()) {
                                return;
                            }
                            for (View view : tab1Views) {
                                view.setSelected(true);
                            }
                            selectView = v;
                            createPopupWindow(activity, v);
                        }
                    });
                } else {
                    // Outside goods mode, tab 1 needs no fetch here; its rows come from
                    // TagsUtils.getTagsByType when the popup is filled.
                    for (View view : tab1Views) {
                        view.setSelected(true);
                    }
                    selectView = v;
                    createPopupWindow(activity, v);
                }
            } else if (tag == 3) {
                // Tabs 3 and 4 have fixed rows and open at once.
                for (View view : tab3Views) {
                    view.setSelected(true);
                }
                selectView = v;
                createPopupWindow(activity, v);
            } else if (tag == 4) {
                for (View view : tab4Views) {
                    view.setSelected(true);
                }
                selectView = v;
                createPopupWindow(activity, v);
            }
        }
    }

    public void setIsGoodsList(boolean isGoodsList) {
        // Only views already registered through addView are relabelled. Goods mode hides tab 3 and
        // with it the trip-length popup.
        this.isGoodsList = isGoodsList;
        if (isGoodsList) {
            for (View view : tab1Views) {
                TextView textView = view.findViewById(R.id.itemNameTv);
                textView.setText("按分类选");
            }
            for (View view : tab2Views) {
                TextView textView = view.findViewById(R.id.itemName2Tv);
                textView.setText("按品牌选");
            }

            for (View view : tab3Views) {
                view.setVisibility(View.GONE);
            }
        } else {
            for (View view : tab1Views) {
                TextView textView = view.findViewById(R.id.itemNameTv);
                textView.setText("玩什么");
            }
            for (View view : tab2Views) {
                TextView textView = view.findViewById(R.id.itemName2Tv);
                textView.setText("目的地");
            }
            for (View view : tab3Views) {
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    private void createPopupWindow(SuperActivity activity, final View v) {
        // Only one popup is kept at a time; opening another tab closes the current one first.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        int tag = (int) v.getTag();
        // Goods-mode tab 1 gets the two-column category layout, and every other case gets the
        // single list. getChildView branches on these two layout ids.
        if (isGoodsList && tag == 1) {
            popupWindow = new CommonPopupWindow.Builder(activity)
                    .setView(R.layout.pop_goods_store_sort)
                    .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setAnimationStyle(com.zenvolio.core.R.style.AnimDown)
                    .setViewOnclickListener(this)
                    .setOutsideTouchable(true)
                    .create();
        } else {
            popupWindow = new CommonPopupWindow.Builder(activity)
                    .setView(R.layout.pop_store_sort)
                    .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setAnimationStyle(com.zenvolio.core.R.style.AnimDown)
                    .setViewOnclickListener(this)
                    .setOutsideTouchable(true)
                    .create();
        }
        popupWindow.showAsDropDown(v);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Clear the highlight of the tab that opened this popup if nothing was chosen in it
                if (v.isSelected()) {
                    int tag = (int) v.getTag();
                    if (tag == 1) {
                        // For example, closing the category popup in goods mode without picking a
                        // child leaves goodsTypeId at 0, so every tab-1 view is cleared. Outside
                        // goods mode, playWahtIndex decides instead.
                        if (isGoodsList ? goodsTypeId == 0 : playWahtIndex == -1) {
                            for (View view : tab1Views) {
                                view.setSelected(false);
                            }
                        }
                    } else if (tag == 2) {
                        // In goods mode destinationIndex also records the brand row, since tab 2
                        // uses the same list popup in both modes.
                        if (destinationIndex == -1) {
                            for (View view : tab2Views) {
                                view.setSelected(false);
                            }
                        }
                    } else if (tag == 3) {
                        if (tripDayIndex == -1) {
                            for (View view : tab3Views) {
                                view.setSelected(false);
                            }
                        }
                    } else if (tag == 4) {
                        if (sortIndex == -1) {
                            for (View view : tab4Views) {
                                view.setSelected(false);
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void getChildView(View view, int layoutResId) {
        if (layoutResId == R.layout.pop_goods_store_sort) {
            // The left column lists goodsTypeBeans and the right grid lists the children of the
            // current category. Both use PopupCatalogueAdapter, so a clicked row yields its bean.
            RecyclerView catalogueList = view.findViewById(R.id.catalogueList);
            RecyclerView contentList = view.findViewById(R.id.contentList);
            catalogueList.setLayoutManager(new LinearLayoutManager(activity));
            contentList.setLayoutManager(new GridLayoutManager(activity, 2));
            final PopupCatalogueAdapter contentAdapter = new PopupCatalogueAdapter(activity);
            PopupCatalogueAdapter catalogueAdapter = new PopupCatalogueAdapter(activity);
            // With no stored category, the first one is shown selected and its children are
            // loaded. goodsTypeBeans is non-empty here because onClick opens this popup only in
            // that case.
            catalogueAdapter.setList(goodsTypeBeans, goodsTypeIndex == -1 ? 0 : goodsTypeIndex);
            catalogueList.setAdapter(catalogueAdapter);
            contentList.setAdapter(contentAdapter);
            TagsUtils.getGoodsTypeList(activity.getBindIid(), goodsTypeBeans.get(goodsTypeIndex != -1 ? goodsTypeIndex : 0).getType_id(), 100, activity, new TagsUtils.GoodsTypeCallBak() {
                @Override
                public void callBack(GoodsTypeResponse goodsTypeResponse) {
                    if (goodsTypeResponse.getGoods_type() != null) {
                        // goodsChildIndex preselects the earlier child; a category click resets it
                        // to -1 before refilling the grid.
                        contentAdapter.setList(goodsTypeResponse.getGoods_type(), goodsChildIndex);
                    }
                }
            });
            catalogueAdapter.setOnItemClickListener(new PopupCatalogueAdapter.MyOnclickListener() {
                @Override
                public void onItemClick(View v, final int position) {
                    TagsUtils.getGoodsTypeList(activity.getBindIid(), goodsTypeBeans.get(position).getType_id(), 100, activity, new TagsUtils.GoodsTypeCallBak() {
                        @Override
                        public void callBack(GoodsTypeResponse goodsTypeResponse) {
                            // Both indices change only once the response arrives, so until then
                            // the grid and indices still belong to the previous category.
                            goodsTypeIndex = position;
                            goodsChildIndex = -1;
                            if (goodsTypeResponse.getGoods_type() != null) {
                                contentAdapter.setList(goodsTypeResponse.getGoods_type(), goodsChildIndex);
                            }
                        }
                    });
                }
            });
            contentAdapter.setOnItemClickListener(new PopupCatalogueAdapter.MyOnclickListener() {
                @Override
                public void onItemClick(View v, final int position) {
                    GoodsTypeResponse.GoodsTypeBean bean = contentAdapter.getItem(position);
                    goodsChildIndex = position;
                    // The adapter has already toggled v. Selected means a child was picked;
                    // deselected sets the category filter back to 0.
                    goodsTypeId = v.isSelected() ? bean.getType_id() : 0;
                    // The query reruns with every stored filter, and then the popup closes, which
                    // lets the dismiss handler clear tab 1 when goodsTypeId is 0.
                    sortNetWork(tripDurStart, tripDurEnd, province, keyTag, sortBy);
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                }
            });
        } else if (layoutResId == R.layout.pop_store_sort) {
            RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
            final PopupAdapter mAdapter = new PopupAdapter(activity);
            // Declared final so the click handler below can use the opening tab's number.
            final int tag = (int) selectView.getTag();
            if (tag == 1) {
                recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
                // Each list passes its stored index, so the previous choice shows as selected when
                // the popup reopens.
                mAdapter.setList(TagsUtils.getTagsByType(activity.getBindIid(), 9), R.drawable.popup_item_bg, playWahtIndex);
            } else if (tag == 2) {
                recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
                mAdapter.setList(datas, R.drawable.popup_item_bg, destinationIndex);
            } else if (tag == 3) {
                recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
                // Tab 3 rows come from a string array; the handler below maps row positions 0 to 4
                // to day ranges.
                List<String> days = Arrays.asList(activity.getResources().getStringArray(R.array.event_day));
                mAdapter.setList(days, R.drawable.popup_item_bg, tripDayIndex);
            } else if (tag == 4) {
                recyclerView.setLayoutManager(new LinearLayoutManager(activity));
                List<String> data = new ArrayList<String>() {
                    {
                        add("按照价格从低到高");
                        add("按照价格从高到低");
                        add("按提供佣金从低到高");
                        add("按提供佣金从高到低");
                    }
                };
                // The sort list is linear, and its rows use a transparent background instead of
                // the item background.
                mAdapter.setList(data, R.color.transparent, sortIndex);
            }
            recyclerView.setAdapter(mAdapter);
            mAdapter.setOnItemClickListener(new PopupAdapter.MyOnclickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    if (tag == 1) {
                        // The adapter toggled v before calling here, so !v.isSelected() means the
                        // user cleared the current choice: the filter is reset and the tab
                        // unselected. Otherwise the row's text or position becomes the filter.
                        if (!v.isSelected()) {
                            keyTag = null;
                            playWahtIndex = -1;
                            for (View view : tab1Views) {
                                view.setSelected(false);
                            }
                        } else {
                            keyTag = mAdapter.getItem(position);
                            playWahtIndex = position;
                        }
                    } else if (tag == 2) {
                        if (!v.isSelected()) {
                            province = null;
                            destinationIndex = -1;
                            for (View view : tab2Views) {
                                view.setSelected(false);
                            }
                        } else {
                            province = mAdapter.getItem(position);
                            destinationIndex = position;
                        }
                    } else if (tag == 3) {
                        if (!v.isSelected()) {
                            tripDurStart = 0;
                            tripDurEnd = 0;
                            tripDayIndex = -1;
                            for (View view : tab3Views) {
                                view.setSelected(false);
                            }
                        } else {
                            // For example, row 1 sets a range of 3 to 7 days and tripDayIndex 1,
                            // and row 4 sets 15 to 150.
                            if (position == 0) {
                                tripDurStart = 1;
                                tripDurEnd = 3;
                            } else if (position == 1) {
                                tripDurStart = 3;
                                tripDurEnd = 7;
                            } else if (position == 2) {
                                tripDurStart = 7;
                                tripDurEnd = 10;
                            } else if (position == 3) {
                                tripDurStart = 10;
                                tripDurEnd = 15;
                            } else if (position == 4) {
                                tripDurStart = 15;
                                tripDurEnd = 150;
                            }
                            tripDayIndex = position;
                        }
                    } else if (tag == 4) {
                        if (!v.isSelected()) {
                            sortBy = 0;
                            sortIndex = -1;
                            for (View view : tab4Views) {
                                view.setSelected(false);
                            }
                        } else {
                            // Shifted by one so that 0 can mean no sort: row 0 sends sortBy 1 and
                            // row 3 sends 4.
                            sortBy = position + 1;
                            sortIndex = position;
                        }
                    }
                    // Every tab's stored filter goes with each query, so choices made in different
                    // tabs combine.
                    sortNetWork(tripDurStart, tripDurEnd, province, keyTag, sortBy);
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                }
            });
        }
    }

    private void sortNetWork(int tripDurStart, int tripDurEnd, String province, String keyTag, int sortBy) {
        // Nothing is sent when activity is null. In goods mode, goodsTypeId is read from the field
        // and the trip-length and keyTag arguments are not sent.
        if (activity != null) {
            // The fourth argument is always null here. In goods mode the second tab holds a brand.
            if (isGoodsList) {
                // TagsUtils.getGoodsBrandId turns the brand name from tab 2 into an id; when no
                // brand is chosen, the name passed in is null.
                callBack.loadGoodsList(goodsTypeId, TagsUtils.getGoodsBrandId(province), null, sortBy, 1);
            } else {
                callBack.setSortType(tripDurStart, tripDurEnd, province, null, keyTag, sortBy);
            }
        }
    }
}
