/*
 * A fragment whose screen is the frag_ad_service layout, inflated unattached so the fragment host
 * adds it.
 */
package com.ixbevan.services;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.etauto.R;

public class AdService extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.frag_ad_service, container, false);
	}
}
