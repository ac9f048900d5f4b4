/*
 * Builds and shows a popup menu for one comment, anchored at the clicked view. A ResultHolder
 * carries the anchor, the menu, the popup helper and a MediaScanCallback made from the adapter,
 * view, comment and position. The menu callback and the popup's N0_2 hook both receive that
 * holder. The menu resource that is inflated depends on who the current user is relative to the
 * comment.
 */
package app.chat;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.N0_2;

import helper.ContentInfoBuilderApi31;
import app.inflater.MenuInflater;
import app.media.MediaScanCallback;
import app.menu.MenuBuilder;
import app.menu.MenuPopupHelper;
import app.popup.ResultHolder;

import th.tortanix.beechat.app.App;
import th.tortanix.beechat.model.Comment;

/**
 * Builds and shows the comment popup menu. Which menu is inflated
 * depends on whether the current user wrote the comment, owns the
 * post, or neither.
 */
public final class CommentMenuListener implements View.OnClickListener {

    public final CommentAdapter adapter;
    public final Comment comment;
    public final int position;

    public CommentMenuListener(CommentAdapter adapter, Comment comment, int position) {
        this.adapter = adapter;
        this.comment = comment;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        Context context = adapter.context;

        // Every object below receives this same holder. Fields assigned to it later, such as popup
        // and listener, are therefore visible to callbacks built before those assignments.
        ResultHolder menuHolder = new ResultHolder();
        menuHolder.anchor = view;
        MenuBuilder menu = new MenuBuilder(context);
        menuHolder.menu = menu;
        menu.e = new ContentInfoBuilderApi31(menuHolder, 18);
        MenuPopupHelper popup = new MenuPopupHelper(2130969595, context, view, menu, false);
        menuHolder.popup = popup;
        popup.f = 0;
        popup.j = new N0_2(menuHolder, 0);

        // The listener is set before inflation, so it is in place by the time the popup can be
        // shown at the end of this method.
        menuHolder.listener = new MediaScanCallback(adapter, view, comment, position);

        // The author check runs first. A user who wrote both the comment and the post therefore
        // gets the author menu, not the post-owner menu.
        if (comment.getFromUserId() == App.getInstance().getId()) {
            MenuInflater inflater = new MenuInflater(context);
            MenuBuilder deleteMenu = (MenuBuilder) menuHolder.menu;
            inflater.inflate(2131689477, deleteMenu);
        } else if (comment.getFromUserpostId() == App.getInstance().getId()) {
            MenuInflater inflater = new MenuInflater(context);
            MenuBuilder ownerMenu = (MenuBuilder) menuHolder.menu;
            inflater.inflate(2131689479, ownerMenu);
        } else {
            // Every other viewer, including one whose id matches neither field, gets this third
            // menu.
            MenuInflater inflater = new MenuInflater(context);
            MenuBuilder reportMenu = (MenuBuilder) menuHolder.menu;
            inflater.inflate(2131689480, reportMenu);
        }

        // Show the popup unless it is already showing; an anchor is required
        MenuPopupHelper menuPopupHelper = (MenuPopupHelper) menuHolder.popup;
        if (!menuPopupHelper.b()) {
            if (menuPopupHelper.e == null) {
                throw new IllegalStateException("MenuPopupHelper cannot be used without an anchor");
            }
            // Shows the popup at a zero offset from the anchor view.
            menuPopupHelper.d(0, 0, false, false);
        }
    }
}
