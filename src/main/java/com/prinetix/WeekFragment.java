/*
 * Shows one page per weekday in a tabbed pager ordered Saturday to Friday, and opens on today's
 * tab. Each tab is titled with the day name and its month-and-day date in the current week. Seven
 * DayFragment instances are created Monday to Sunday and added to the adapter through indices 5,
 * 6, 0, 1, 2, 3, 4. A switch maps today's normalized weekday to the matching tab position, and a
 * delayed task applies it once the tabs exist.
 */
package com.prinetix;

import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class WeekFragment extends android.support.v4.a.h {


    private TabLayout tabLayout;
    public ViewPager viewPager;
    int selectedTab = 0;


    /**
     * Holds the days in creation order, Monday = 0 through Sunday = 6; the adapter reads them in a
     * different order.
     */
    ArrayList<DayFragment> fragments = new ArrayList<>();

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view  = inflater.inflate(R.layout.activity_week , container , false);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        if (MainActivity.menu != null) {
            MainActivity.menu.addIgnoredView(viewPager);
            MainActivity.menu.addIgnoredView(tabLayout);
        }
        WeekPagerAdapter adapter = new WeekPagerAdapter(g());

        // Read before the per-day calendar below is changed; this is the weekday the switch uses.
        int thisDay = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        DayFragment mon = new DayFragment();
        mon.dayOfWeek = Calendar.MONDAY;
        DayFragment tue = new DayFragment();
        tue.dayOfWeek = Calendar.TUESDAY;
        DayFragment wed = new DayFragment();
        wed.dayOfWeek = Calendar.WEDNESDAY;
        DayFragment thu = new DayFragment();
        thu.dayOfWeek = Calendar.THURSDAY;
        DayFragment fri = new DayFragment();
        fri.dayOfWeek = Calendar.FRIDAY;
        DayFragment sat = new DayFragment();
        sat.dayOfWeek = Calendar.SATURDAY;
        DayFragment sun = new DayFragment();
        sun.dayOfWeek = Calendar.SUNDAY;

        this.fragments.add(mon);
        this.fragments.add(tue);
        this.fragments.add(wed);
        this.fragments.add(thu);
        this.fragments.add(fri);
        this.fragments.add(sat);
        this.fragments.add(sun);

        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.SATURDAY); // the tabs' week runs Saturday .. Friday in every locale
        // Formats with the default locale, giving the short month name and a two-digit day.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM dd");
        // Each set changes only the weekday within the same Saturday-started week, so on a
        // Wednesday SATURDAY moves four days back and FRIDAY two days forward.
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
        String satString = simpleDateFormat.format(calendar.getTime());
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        String sunString = simpleDateFormat.format(calendar.getTime());
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        String monString = simpleDateFormat.format(calendar.getTime());
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.TUESDAY);
        String tueString = simpleDateFormat.format(calendar.getTime());
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.WEDNESDAY);
        String wedString = simpleDateFormat.format(calendar.getTime());
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.THURSDAY);
        String thuString = simpleDateFormat.format(calendar.getTime());
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.FRIDAY);
        String friString = simpleDateFormat.format(calendar.getTime());


        // After these calls the tab positions run Saturday = 0 through Friday = 6, which is the
        // numbering the switch below relies on.
        adapter.addFragment(this.fragments.get(5), a(R.string.SATURDAY) + "\n" + satString);
        adapter.addFragment(this.fragments.get(6), a(R.string.SUNDAY) + "\n" + sunString);
        adapter.addFragment(this.fragments.get(0), a(R.string.MONDAY) + "\n" + monString);
        adapter.addFragment(this.fragments.get(1), a(R.string.TUESDAY) + "\n" + tueString);
        adapter.addFragment(this.fragments.get(2), a(R.string.WEDNESDAY) + "\n" + wedString);
        adapter.addFragment(this.fragments.get(3), a(R.string.THURSDAY) + "\n" + thuString);
        adapter.addFragment(this.fragments.get(4), a(R.string.FRIDAY) + "\n" + friString);


        viewPager.setAdapter(adapter);
        int nowDay = WeekdayHelper.normalizeDay(thisDay);
        // If normalizeDay returns a value with no matching case, selectedTab keeps its previous
        // value, which is 0 on the first run.
        switch (nowDay) {
            case Calendar.SUNDAY:
                selectedTab = 1;
                break;
            case Calendar.MONDAY:
                selectedTab = 2;
                break;
            case Calendar.TUESDAY:
                selectedTab = 3;
                break;
            case Calendar.WEDNESDAY:
                selectedTab = 4;
                break;
            case Calendar.THURSDAY:
                selectedTab = 5;
                break;
            case Calendar.FRIDAY:
                selectedTab = 6;
                break;
            case Calendar.SATURDAY:
                selectedTab = 0;
                break;
        }
        tabLayout.setupWithViewPager(viewPager);
        // Handler() binds to the calling thread's looper. The 100 ms delay makes the selection run
        // after this method has returned and after setupWithViewPager has created the tabs.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                tabLayout.a(selectedTab).e();
            }
        } , 100);

        return view ;
    }

    @Override
    public void a(View view, Bundle savedInstanceState) {
        super.a(view, savedInstanceState);
    }

    /**
     * Same parallel-list layout as UploadFragment's adapter: addFragment appends a fragment and
     * its title together, and one position indexes both lists.
     */
    class WeekPagerAdapter extends android.support.v4.a.q {
        private final List<android.support.v4.a.h> fragmentList = new ArrayList<>();
        private final List<String> titleList = new ArrayList<>();

        public WeekPagerAdapter(android.support.v4.a.m fm) {
            super(fm);
        }

        @Override
        public android.support.v4.a.h a(int position) {
            return fragmentList.get(position);
        }

        public void addFragment(android.support.v4.a.h fragment, String title) {
            fragmentList.add(fragment);
            titleList.add(title);
        }

        @Override
        public int b() {
            return fragmentList.size();
        }

        @Override
        public CharSequence c(int position) {
            return titleList.get(position);
        }
    }
}
