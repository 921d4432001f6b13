/*
 * Wraps one grid cell whose root view is itself a Button and keeps that Button in a field for
 * binding.
 */
package com.dradatro.carfriend.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

public class ButtonViewHolder extends RecyclerView.ViewHolder {
    public ButtonViewHolder(View itemView) {
        super(itemView);
        button = (Button) itemView;
    }

    Button button;
}
