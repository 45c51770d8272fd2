// Stand-in for the AppIntro library's activity (com.github.appintro), which no registry serves.
// Written from the app's calls (OnboardingActivity): slides that page, with a bottom bar holding
// Skip, the page indicator, and Next (Done on the last slide); the colours and texts the app sets.
// Colours for Skip, Done and the Next arrow are colour resources, the indicator's colour values.
package com.github.appintro;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public abstract class AppIntro extends AppCompatActivity {

    private final List<Fragment> slides = new ArrayList<>();
    private ViewPager pager;
    private TextView skipButton;
    private TextView nextButton;
    private TextView doneButton;
    private LinearLayout indicator;
    private int selectedIndicatorColor = Color.WHITE;
    private int unselectedIndicatorColor = Color.GRAY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pager = new ViewPager(this);
        pager.setId(View.generateViewId());
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return slides.get(position);
            }

            @Override
            public int getCount() {
                return slides.size();
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateBottomBar();
            }
        });

        // Skip and Done start with the platform's Cancel and OK texts in this stub, not with
        // AppIntro's own Skip and Done strings, until setSkipText and setDoneText replace them.
        skipButton = barButton(getString(android.R.string.cancel));
        skipButton.setOnClickListener(v -> onSkipPressed(currentSlide()));
        // Next is a text arrow in this stub, so setNextArrowColor only sets its text colour,
        // whereas AppIntro shows an image button and tints its arrow.
        nextButton = barButton("\u2192");
        nextButton.setOnClickListener(v -> pager.setCurrentItem(pager.getCurrentItem() + 1));
        doneButton = barButton(getString(android.R.string.ok));
        doneButton.setOnClickListener(v -> onDonePressed(currentSlide()));
        indicator = new LinearLayout(this);
        indicator.setGravity(Gravity.CENTER);

        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.addView(skipButton);
        bar.addView(indicator, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(nextButton);
        bar.addView(doneButton);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(pager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(bar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        updateBottomBar();
    }

    public void addSlide(Fragment slide) {
        slides.add(slide);
        pager.getAdapter().notifyDataSetChanged();
        updateBottomBar();
    }

    /** Called when Skip is pressed, with the slide shown. */
    protected void onSkipPressed(Fragment currentFragment) {
    }

    /** Called when Done is pressed on the last slide. */
    protected void onDonePressed(Fragment currentFragment) {
    }

    /** Hides the status and navigation bars while the slides show. */
    public void setImmersiveMode() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    public void setColorSkipButton(@ColorInt int color) {
        skipButton.setTextColor(color);
    }

    public void setColorDoneText(@ColorInt int color) {
        doneButton.setTextColor(color);
    }

    public void setNextArrowColor(@ColorInt int color) {
        nextButton.setTextColor(color);
    }

    public void setSkipText(@StringRes int text) {
        skipButton.setText(text);
    }

    public void setDoneText(@StringRes int text) {
        doneButton.setText(text);
    }

    public void setIndicatorColor(@ColorInt int selectedColor, @ColorInt int unselectedColor) {
        selectedIndicatorColor = selectedColor;
        unselectedIndicatorColor = unselectedColor;
        updateBottomBar();
    }

    private Fragment currentSlide() {
        return slides.isEmpty() ? null : slides.get(pager.getCurrentItem());
    }

    private void updateBottomBar() {
        int current = pager.getCurrentItem();
        boolean last = current >= slides.size() - 1;
        skipButton.setVisibility(last ? View.INVISIBLE : View.VISIBLE);
        nextButton.setVisibility(last ? View.GONE : View.VISIBLE);
        doneButton.setVisibility(last ? View.VISIBLE : View.GONE);
        indicator.removeAllViews();
        int size = dp(8);
        for (int i = 0; i < slides.size(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == current ? selectedIndicatorColor : unselectedIndicatorColor);
            View view = new View(this);
            view.setBackground(dot);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            indicator.addView(view, params);
        }
    }

    private TextView barButton(CharSequence text) {
        TextView button = new TextView(this);
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setPadding(dp(16), dp(16), dp(16), dp(16));
        return button;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
