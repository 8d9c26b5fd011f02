/*
 * Shows search results: it reads the "query" extra and opens a search-mode ReadMoreDetailFragment
 * with that term and the search analytics label.
 */
package com.et.mini.activities;

import android.content.Intent;
import android.os.Bundle;

import com.et.mini.constants.FConstants;
import com.et.mini.fragments.ReadMoreDetailFragment;

public class SearchActivity extends BaseActivity
{
    @Override
    public void onBackPressed() {
        // With only one back-stack entry left, the search fragment, Back closes the activity
        // rather than popping that fragment.
        if(getSupportFragmentManager().getBackStackEntryCount() == 1) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        String search_string = getIntent().getStringExtra("query");
        // The container must be set up before changeFragment is called.
        setContentViewAsFragment(null, null);
        ReadMoreDetailFragment searchFragment = new ReadMoreDetailFragment();
        searchFragment.isFromSearch(true);
        searchFragment.appendGAString(FConstants.GA_Search);
        searchFragment.setButtonName(search_string);
        changeFragment(searchFragment);

    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
    }

}
