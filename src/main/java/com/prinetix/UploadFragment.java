/*
 * Hosts two upload lists in a tabbed pager, plus a send button that opens activity_upload. On view
 * creation it builds two UploadListFragment instances with mode 1 and mode 2 and keeps them in
 * uploadFragments. It adds them to a pager adapter under the upload_new and upload_Top titles, in
 * that order; disableRefresh forwards to each of them.
 */
package com.prinetix;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.util.ArrayList;
import java.util.List;

public class UploadFragment extends android.support.v4.a.h {


    private TabLayout tabLayout;
    public ViewPager viewPager;
    int selectedTab = 0;


    ArrayList<UploadListFragment> uploadFragments = new ArrayList<>();

    /**
     * Does nothing before the view has been created, because uploadFragments is only filled there.
     */
    public void disableRefresh() {
        for (int i = 0; i < uploadFragments.size(); i++) {
            uploadFragments.get(i).disableRefresh();
        }
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view  = inflater.inflate(R.layout.fragment_page_upload , container , false);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        // MainActivity.menu is a static field shared with the activity; when it is null, the pager
        // and tabs are not registered as ignored views.
        if (MainActivity.menu != null) {
            MainActivity.menu.addIgnoredView(viewPager);
            MainActivity.menu.addIgnoredView(tabLayout);
        }
        UploadPagerAdapter adapter = new UploadPagerAdapter(g());

        Button btnSend = (Button) view.findViewById(R.id.fragment_page_upload_btnSend);
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                a(new Intent(d(),activity_upload.class));
            }
        });


        UploadListFragment newUploads = new UploadListFragment();
        UploadListFragment topUploads = new UploadListFragment();
        newUploads.mode = 1;
        topUploads.mode = 2;

        this.uploadFragments.add(newUploads);
        this.uploadFragments.add(topUploads);


        adapter.addFragment(this.uploadFragments.get(0), a(R.string.upload_new));
        adapter.addFragment(this.uploadFragments.get(1), a(R.string.upload_Top));




        viewPager.setAdapter(adapter);

        // Called after setAdapter so the tabs are built from the adapter's pages and titles.
        tabLayout.setupWithViewPager(viewPager);


        return view ;
    }

    @Override
    public void a(View view, Bundle savedInstanceState) {
        super.a(view, savedInstanceState);
    }



    /**
     * Keeps fragments and titles in two parallel lists that addFragment appends to together, so
     * one position indexes both lists. A position outside the added range throws
     * IndexOutOfBoundsException.
     */
    class UploadPagerAdapter extends android.support.v4.a.q {
        private final List<android.support.v4.a.h> fragmentList = new ArrayList<>();
        private final List<String> titleList = new ArrayList<>();

        public UploadPagerAdapter(android.support.v4.a.m fm) {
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
