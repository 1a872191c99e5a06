package com.zenvolio.app.module.mystore.adapter;

/** A list that switches between its grid rows and its simple rows. */
public interface ChangeListStyle {

    void changeStyle();
}
