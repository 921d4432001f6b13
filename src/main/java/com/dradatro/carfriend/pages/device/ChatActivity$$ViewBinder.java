/*
 * Connects ChatActivity's views to its fields, and its recorder touch handler, through
 * ButterKnife's Finder. unbind clears those fields again. bind must run after the activity's
 * layout is set, because every lookup is required and fails on a missing id. unbind nulls the view
 * references so the activity no longer holds them.
 */
package com.dradatro.carfriend.pages.device;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.dradatro.carfriend.R;

/**
 * T is bounded by ChatActivity so the fields assigned here are reachable. Those fields are
 * package-private in ChatActivity, so this class has to live in the same package.
 */
public class ChatActivity$$ViewBinder<T extends ChatActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each field takes two steps. findRequiredView finds the view by id and fails with the
        // quoted description if it is absent, then castView converts it to the field's declared
        // type.
        view = finder.findRequiredView(source, R.id.txt_title, "field 'titleView'");
        target.titleView = finder.castView(view, R.id.txt_title, "field 'titleView'");
        view = finder.findRequiredView(source, R.id.txt_recorder, "field 'recorderTextView'");
        target.recorderTextView = finder.castView(view, R.id.txt_recorder, "field 'recorderTextView'");
        view = finder.findRequiredView(source, R.id.layout_remain, "field 'remainLayout'");
        target.remainLayout = finder.castView(view, R.id.layout_remain, "field 'remainLayout'");
        view = finder.findRequiredView(source, R.id.txt_remain, "field 'remainTextView'");
        target.remainTextView = finder.castView(view, R.id.txt_remain, "field 'remainTextView'");
        view = finder.findRequiredView(source, R.id.list_msg, "field 'mListView'");
        target.mListView = finder.castView(view, R.id.list_msg, "field 'mListView'");
        view = finder.findRequiredView(source, R.id.swipeLayout, "field 'mSwipeLayout'");
        target.mSwipeLayout = finder.castView(view, R.id.swipeLayout, "field 'mSwipeLayout'");
        // The recorder layout gets no field; only its touch events are forwarded. The boolean that
        // touchRecorder returns decides whether the gesture is consumed.
        view = finder.findRequiredView(source, R.id.layout_recorder, "method 'touchRecorder'");
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(
                    View p0,
                    MotionEvent p1
            ) {
                return target.touchRecorder(p0, p1);
            }
        });
        // Nine views per side are collected in id order 01 to 09, so index 0 holds
        // img_play_left_01. ChatActivity.resetRecorderView walks both arrays with one shared
        // index, so they must stay the same length.
        target.leftPlayImgs = ButterKnife.Finder.arrayOf(
                (ImageView) finder.findRequiredView(source, R.id.img_play_left_01, "field 'leftPlayImgs'"),
                (ImageView) finder.findRequiredView(source, R.id.img_play_left_02, "field 'leftPlayImgs'"),
                (ImageView) finder.findRequiredView(source, R.id.img_play_left_03, "field 'leftPlayImgs'"),
                (ImageView) finder.findRequiredView(source, R.id.img_play_left_04, "field 'leftPlayImgs'"),
                (ImageView) finder.findRequiredView(source, R.id.img_play_left_05, "field 'leftPlayImgs'"),
                (ImageView) finder.findRequiredView(source, R.id.img_play_left_06, "field 'leftPlayImgs'"),
                (ImageView) finder.findRequiredView(source, R.id.img_play_left_07, "field 'leftPlayImgs'"),
                (ImageView) finder.findRequiredView(source, R.id.img_play_left_08, "field 'leftPlayImgs'"),
                (ImageView) finder.findRequiredView(source, R.id.img_play_left_09, "field 'leftPlayImgs'")
        );
        target.rightPlayImgs = ButterKnife.Finder.arrayOf(
                (ImageView) finder.findRequiredView(source, R.id.img_play_right_01, "field 'rightPlayImgs'"),
                (ImageView) finder.findRequiredView(source, R.id.img_play_right_02, "field 'rightPlayImgs'"),
                (ImageView) finder.findRequiredView(source, R.id.img_play_right_03, "field 'rightPlayImgs'"),
                (ImageView) finder.findRequiredView(source, R.id.img_play_right_04, "field 'rightPlayImgs'"),
                (ImageView) finder.findRequiredView(source, R.id.img_play_right_05, "field 'rightPlayImgs'"),
                (ImageView) finder.findRequiredView(source, R.id.img_play_right_06, "field 'rightPlayImgs'"),
                (ImageView) finder.findRequiredView(source, R.id.img_play_right_07, "field 'rightPlayImgs'"),
                (ImageView) finder.findRequiredView(source, R.id.img_play_right_08, "field 'rightPlayImgs'"),
                (ImageView) finder.findRequiredView(source, R.id.img_play_right_09, "field 'rightPlayImgs'")
        );
    }

    /**
     * Only fields are cleared; the touch listener stays attached to the recorder view.
     */
    @Override public void unbind(T target) {
        target.titleView = null;
        target.recorderTextView = null;
        target.remainLayout = null;
        target.remainTextView = null;
        target.mListView = null;
        target.mSwipeLayout = null;
        target.leftPlayImgs = null;
        target.rightPlayImgs = null;
    }
}
