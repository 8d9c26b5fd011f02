package com.melmenix.library;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.melmenix.library.adapters.MultiItemRowAdapter;
import com.melmenix.library.helpers.AdapterParams;
import com.melmenix.library.interfaces.MultiListInterfaces;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

// Tested alone: a plain Application, so that the app's own start does not run first
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ListViewsTest {

    /** A row type as the app's views are: it makes its row from the data object. */
    private static class Row implements MultiListInterfaces.OnMultiListGetViewCalledListner {
        private final String mType;

        Row(String type) {
            mType = type;
        }

        @Override
        public View onGetViewCalled(View convertView, ViewGroup parent, Object data, Boolean isScrolling) {
            TextView view = convertView != null ? (TextView) convertView : new TextView(parent.getContext());
            view.setText(mType + ":" + data);
            view.setHeight(40);
            return view;
        }
    }

    private static List<String> shownRows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof TextView) {
                rows.add(((TextView) list.getChildAt(i)).getText().toString());
            }
        }
        return rows;
    }

    private static void pull(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int step = 1; step <= 10; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 10, MotionEvent.ACTION_MOVE, 100,
                    fromY + (toY - fromY) * step / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    @Test
    public void multiItemListShowsEachRowThroughItsTypeAsksForMoreAtTheEndAndRefreshesOnAPull() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MultiItemListView listView = new MultiItemListView(activity);
        assertEquals(View.VISIBLE, listView.getPopulatedView().findViewById(R.id.progress_image_topbar).getVisibility());

        Row story = new Row("story");
        Row divider = new Row("divider");
        ArrayList<AdapterParams> params = new ArrayList<>();
        params.add(new AdapterParams("one", story));
        params.add(new AdapterParams("-", divider));
        params.add(new AdapterParams("two", story));
        List<Integer> pagesAsked = new ArrayList<>();
        int[] refreshes = {0};

        MultiItemRowAdapter adapter = new MultiItemRowAdapter(activity);
        adapter.setOnLoadMoreListner(pagesAsked::add);
        adapter.setAdapterParams(params);
        listView.setPullToRefreshListener(() -> refreshes[0]++);
        listView.setAdapter(adapter);
        activity.setContentView(listView.getPopulatedView());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.GONE, listView.getPopulatedView().findViewById(R.id.progress_image_topbar).getVisibility());
        assertEquals(Arrays.asList("story:one", "divider:-", "story:two"), shownRows(listView.getListView()));
        assertEquals(Arrays.asList(1), pagesAsked.subList(0, 1));

        pull(listView.getPullToRefreshListView(), 50, 450);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, refreshes[0]);

        // the page that the refresh brings in closes the refresh
        params.add(new AdapterParams("three", story));
        adapter.setAdapterParams(params);
        listView.setAdapter(adapter);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(false, listView.getPullToRefreshListView().isRefreshing());
        assertEquals(Arrays.asList("story:one", "divider:-", "story:two", "story:three"), shownRows(listView.getListView()));
    }

    @Test
    public void customListShowsItsLoadingRowUntilTheRowsCome() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CustomListView listView = new CustomListView(activity);
        activity.setContentView(listView.getPopulatedView());
        shadowOf(Looper.getMainLooper()).idle();
        View loading = listView.getPopulatedView().findViewById(R.id.llParentLoading);
        assertEquals(View.VISIBLE, loading.getVisibility());

        listView.setOnGetViewCalledListner((position, object, convertView, parent) -> {
            TextView view = new TextView(parent.getContext());
            view.setText(position + "=" + object);
            return view;
        });
        listView.setUpdateListItems(new ArrayList<>(Arrays.asList("a", "b")), true);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.GONE, loading.getVisibility());
        assertEquals(Arrays.asList("0=a", "1=b"), shownRows(listView.getListView()));
    }
}
