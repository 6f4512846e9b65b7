/*
 * Builds the live screen: a slider read from the "slider" JSON in the "settings" preferences,
 * advanced by a handler every five seconds, above today's programs from ProgramDatabase.
 * refreshContent refills both lists in place and uses the pager and adapter fields. It therefore
 * needs a(...) to have run first. Tapping any slide opens activity_online.
 */
package com.prinetix;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class LiveFragment extends android.support.v4.a.h {

    /**
     * These list instances are shared with the adapters, so they are cleared and refilled, never
     * replaced.
     */
    List<ProgramInfo> programs;
    List<SliderItem> slides;
    private ProgramAdapter adapter;
    private ViewPagerCustomDuration viewPager;
    private Handler handler = new Handler();

    // the slides pass by themselves while the home screen shows
    private Runnable slideRunnable = new Runnable() {
        @Override
        public void run() {
            // When j() is false the runnable does not repost itself, and sliding stops until
            // refreshContent posts it again.
            if (j()) {
                int next = viewPager.getCurrentItem() + 1;
                // Wraps to the first page: with three slides, page 2 goes to 0. With no slides,
                // next is 1 and becomes 0 as well.
                if (next >= slides.size())
                    next = 0;
                viewPager.setCurrentItem(next, true);
                handler.postDelayed(this, 5000);
            }
        }
    };

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live, container, false);
        programs = new ArrayList<>();
        slides = new ArrayList<>();
        viewPager = (ViewPagerCustomDuration) view.findViewById(R.id.fragment_live_viewPager);
        viewPager.setScrollDurationFactor(3);
        // menu is static and may be null here; the pager is only added when it exists.
        if (MainActivity.menu != null)
            MainActivity.menu.addIgnoredView(viewPager);

        adapter = DayFragment.showPrograms(this, (RecyclerView) view.findViewById(R.id.fragment_live_recyclerView), programs);

        refreshContent();
        return view;
    }

    // the slider MainActivity.loadData saved and today's programs
    public void refreshContent() {
        slides.clear();
        try {
            // With nothing saved, the default gives an empty list. An entry missing a key throws
            // and ends the loop, keeping the slides parsed before it.
            String slider = d().getSharedPreferences("settings", Context.MODE_PRIVATE).getString("slider", "{\"list\":[]}");
            JSONArray list = new JSONObject(slider).getJSONArray("list");
            for (int i = 0; i < list.length(); i++) {
                JSONObject slide = list.getJSONObject(i);
                SliderItem item = new SliderItem();
                item.code = slide.getString("code");
                item.sortIndex = slide.getInt("sort");
                item.persianName = slide.getString("title");
                item.englishName = slide.getString("title_en");
                item.imageName = slide.getString("image");
                slides.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A new adapter on each refresh makes the pager take the refilled slides.
        viewPager.setAdapter(new SliderPagerAdapter(g()));
        // Removing before posting leaves one pending callback, so repeated refreshes don't stack
        // timers that would advance slides faster.
        handler.removeCallbacks(slideRunnable);
        handler.postDelayed(slideRunnable, 5000);

        programs.clear();
        // Uses Calendar's weekday numbering, Sunday 1 to Saturday 7, which the int overload of
        // readPrograms compares against.
        programs.addAll(ProgramDatabase.readPrograms(d(), Calendar.getInstance().get(Calendar.DAY_OF_WEEK)));
        adapter.c();
    }

    /**
     * Makes one SliderFragment per slide, bound to the slide at that position; the page count
     * follows the slides list.
     */
    class SliderPagerAdapter extends android.support.v4.a.q {

        public SliderPagerAdapter(android.support.v4.a.m fm) {
            super(fm);
        }

        @Override
        public android.support.v4.a.h a(int position) {
            SliderFragment page = new SliderFragment();
            page.item = slides.get(position);
            page.setListener(new SliderFragment.SliderClickListener() {
                @Override
                public void onSliderSelected() {
                    LiveFragment.this.a(new Intent(d(), activity_online.class));
                }
            });
            return page;
        }

        @Override
        public int b() {
            return slides.size();
        }
    }
}
