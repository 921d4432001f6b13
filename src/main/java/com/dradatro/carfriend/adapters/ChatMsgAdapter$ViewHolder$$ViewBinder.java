/*
 * Looks up each view of a chat message row by its resource id, casts it to the holder field's type
 * and stores it, then clears those fields on unbind. ButterKnife.bind on the ViewHolder reaches
 * this class, and a missing required id makes findRequiredView fail with the quoted field name in
 * its message.
 */
package com.dradatro.carfriend.adapters;

import butterknife.ButterKnife;

import com.dradatro.carfriend.R;

public class ChatMsgAdapter$ViewHolder$$ViewBinder<T extends ChatMsgAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.headerImg = finder.castView(finder.findRequiredView(source, R.id.img_header, "field 'headerImg'"), R.id.img_header, "field 'headerImg'");
        target.newMsgImg = finder.castView(finder.findRequiredView(source, R.id.img_new, "field 'newMsgImg'"), R.id.img_new, "field 'newMsgImg'");
        target.playImg = finder.castView(finder.findRequiredView(source, R.id.img_play, "field 'playImg'"), R.id.img_play, "field 'playImg'");
        target.durationText = finder.castView(finder.findRequiredView(source, R.id.txt_duration, "field 'durationText'"), R.id.txt_duration, "field 'durationText'");
        target.msgLayout = finder.castView(finder.findRequiredView(source, R.id.layout_msg, "field 'msgLayout'"), R.id.layout_msg, "field 'msgLayout'");
        target.time = finder.castView(finder.findRequiredView(source, R.id.txt_time, "field 'time'"), R.id.txt_time, "field 'time'");
        target.nickname = finder.castView(finder.findRequiredView(source, R.id.txt_nickname, "field 'nickname'"), R.id.txt_nickname, "field 'nickname'");
    }


    /**
     * Nulls every field bound above, so the holder stops referring to the row's views.
     */
    @Override
    public void unbind(T target) {
        target.headerImg = null;
        target.newMsgImg = null;
        target.playImg = null;
        target.durationText = null;
        target.msgLayout = null;
        target.time = null;
        target.nickname = null;
    }
}
