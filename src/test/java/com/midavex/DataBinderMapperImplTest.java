/*
 * Inflates textview_block_quote through DataBindingUtil, sets its two variables by numeric id, and
 * checks that each string lands in its own TextView once the bindings run.
 */
package com.midavex;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.etauto.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

// Tested alone: a plain Application, so that the app's own start does not run first
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataBinderMapperImplTest {
    @Test
    public void theBlockQuoteLayoutIsBoundAndShowsBothVariables() {
        LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
        // Inflated with no parent and not attached; DataBindingUtil resolves the binding class for
        // the layout through the generated mapper.
        ViewDataBinding binding = DataBindingUtil.inflate(inflater, R.layout.textview_block_quote, null, false);

        // Variables are set by their BR ids, 1 and 2, instead of typed setters, so the test
        // depends on those ids mapping to the texts shown in dec_1 and dec_2.
        binding.setVariable(1, "Markets rallied today");
        binding.setVariable(2, "An analyst");
        // Data binding applies changes lazily; executePendingBindings applies them now, so the
        // TextViews hold the values before they are read.
        binding.executePendingBindings();

        assertEquals("Markets rallied today",
                ((TextView) binding.getRoot().findViewById(R.id.dec_1)).getText().toString());
        assertEquals("An analyst", ((TextView) binding.getRoot().findViewById(R.id.dec_2)).getText().toString());
    }
}
