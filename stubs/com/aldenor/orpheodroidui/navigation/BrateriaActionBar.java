// Stand-in for the guide framework's title bar (not to be had), built in code as the action bar's
// custom view: home button, title, sound slot and menu button. Home opens the home screen; the menu
// button opens the debug screen (orpheo.debug), as the stand-in's menu.
package com.aldenor.orpheodroidui.navigation;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.aldenor.orpheodroidui.AppClasses;
import com.aldenor.orpheodroidui.HomeActivity;
import com.aldenor.orpheodroidui.debug.DebugActivity;

import java.lang.ref.WeakReference;

public class BrateriaActionBar {
    protected WeakReference<Activity> activityReference = new WeakReference<>(null);
    protected Button homeView;
    protected TextView titleView;
    protected ImageView soundView;
    protected Button menuView;
    protected boolean isSoundVisible;

    public void initActionBar(Activity activity, ActionBar actionbar) {
        activityReference = new WeakReference<>(activity);
        LinearLayout bar = new LinearLayout(activity);
        homeView = new Button(activity);
        homeView.setText("Home");
        homeView.setOnClickListener(v -> activity.startActivity(AppClasses.intent(activity, "orpheo.home", HomeActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)));
        titleView = new TextView(activity);
        soundView = new ImageView(activity);
        menuView = new Button(activity);
        menuView.setText("Menu");
        menuView.setOnClickListener(v -> activity.startActivity(AppClasses.intent(activity, "orpheo.debug", DebugActivity.class)));
        bar.addView(homeView);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(soundView);
        bar.addView(menuView);
        actionbar.setDisplayShowTitleEnabled(false);
        actionbar.setDisplayShowCustomEnabled(true);
        actionbar.setCustomView(bar, new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        updateTitleUi();
    }

    public void displayHome(boolean shouldDisplay) {
        homeView.setVisibility(shouldDisplay ? View.VISIBLE : View.GONE);
    }

    public void displayMenu(boolean shouldDisplay) {
        menuView.setVisibility(shouldDisplay ? View.VISIBLE : View.GONE);
    }

    public void updateTitleUi() {
        Activity activity = activityReference.get();
        titleView.setText(activity == null ? null : activity.getTitle());
        soundView.setVisibility(isSoundVisible ? View.VISIBLE : View.GONE);
    }

    protected void setItemImage(View view, int drawableRes) {
        ((ImageView) view).setImageResource(drawableRes);
    }
}
