/*
 * Exercises the library's list widgets in a Robolectric activity: MultiItemListView with
 * MultiItemRowAdapter, TwoDimenListView, CustomListView, CustomGridView and ImageFloater. Each
 * test builds the widget, makes its populated view the activity's content, and idles the main
 * looper so layout and posted work run before it reads the children or view state. Rows are plain
 * TextViews whose text names their type and data, so the order and content on screen can be
 * compared as strings.
 */
package com.melmenix.library;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.et.mini.AppDriver;
import com.melmenix.library.adapters.MultiItemRowAdapter;
import com.melmenix.library.adapters.TwoDimenListViewAdapter;
import com.melmenix.library.helpers.AdapterParams;
import com.melmenix.library.helpers.ImageFloater;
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
        /**
         * The type is put before each row's text so the test can tell which Row drew a position.
         */
        private final String mType;

        Row(String type) {
            mType = type;
        }

        @Override
        public View onGetViewCalled(View convertView, ViewGroup parent, Object data, Boolean isScrolling) {
            // Reuses convertView when the list hands one back; the cast holds here because every
            // Row returns a TextView.
            TextView view = convertView != null ? (TextView) convertView : new TextView(parent.getContext());
            view.setText(mType + ":" + data);
            // A fixed height of 40 gives every row a known size for layout and scrolling.
            view.setHeight(40);
            return view;
        }
    }

    private static List<String> shownRows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Children that are not TextViews are skipped, so only rows made by the getView
            // callbacks are collected.
            if (list.getChildAt(i) instanceof TextView) {
                rows.add(((TextView) list.getChildAt(i)).getText().toString());
            }
        }
        return rows;
    }

    @Test
    public void multiItemListShowsEachRowThroughItsTypeAsksForMoreAtTheEndAndRefreshesOnAPull() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MultiItemListView listView = new MultiItemListView(activity);
        // Before an adapter is set, the top-bar progress image is visible.
        assertEquals(View.VISIBLE, listView.getPopulatedView().findViewById(R.id.progress_image_topbar).getVisibility());

        Row story = new Row("story");
        Row divider = new Row("divider");
        ArrayList<AdapterParams> params = new ArrayList<>();
        // Two positions share the story Row and one uses divider, so each position is drawn by the
        // listener passed with its data.
        params.add(new AdapterParams("one", story));
        params.add(new AdapterParams("-", divider));
        params.add(new AdapterParams("two", story));
        List<Integer> pagesAsked = new ArrayList<>();
        // A one-element array lets the lambda below count refreshes, since a captured local must
        // be effectively final.
        int[] refreshes = {0};

        MultiItemRowAdapter adapter = new MultiItemRowAdapter(activity);
        adapter.setOnLoadMoreListner(pagesAsked::add);
        adapter.setAdapterParams(params);
        listView.setPullToRefreshListener(() -> refreshes[0]++);
        listView.setAdapter(adapter);
        activity.setContentView(listView.getPopulatedView());
        // Idling runs the layout and everything posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();

        // Setting the adapter hides the progress image.
        assertEquals(View.GONE, listView.getPopulatedView().findViewById(R.id.progress_image_topbar).getVisibility());
        assertEquals(Arrays.asList("story:one", "divider:-", "story:two"), shownRows(listView.getListView()));
        // The first page asked for is 1; only the first entry is compared here, and the whole list
        // is checked after the idle scroll.
        assertEquals(Arrays.asList(1), pagesAsked.subList(0, 1));
        // the rows redrawn when a scroll stops ask for no further page before new data comes
        adapter.getListOnScrollListner().onScrollStateChanged(listView.getListView(), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(1), pagesAsked);

        // After a pull on the refresh list and one second of looper time, the pull-to-refresh
        // listener is expected to have fired exactly once.
        AppDriver.pull(listView.getPullToRefreshListView(), 50, 450);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, refreshes[0]);

        // the page that the refresh brings in closes the refresh
        params.add(new AdapterParams("three", story));
        // Setting the adapter again with a fourth row ends the refresh, so isRefreshing is false
        // once the looper has run.
        adapter.setAdapterParams(params);
        listView.setAdapter(adapter);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(false, listView.getPullToRefreshListView().isRefreshing());
        assertEquals(Arrays.asList("story:one", "divider:-", "story:two", "story:three"), shownRows(listView.getListView()));

        // params reloaded into the shown adapter reach the list; an observer let go hears no more
        params.add(new AdapterParams("four", story));
        adapter.setAdapterParams(params);
        // notifyDataSetChanged on the adapter already shown is enough to show the added row;
        // setAdapter is not called again.
        adapter.notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("story:one", "divider:-", "story:two", "story:three", "story:four"), shownRows(listView.getListView()));
        int[] changes = {0};
        DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        };
        adapter.registerDataSetObserver(observer);
        adapter.unregisterDataSetObserver(observer);
        adapter.notifyDataSetChanged();
        assertEquals(0, changes[0]);

        // an item in the second cell of a row maps to that row
        AdapterParams pair = new AdapterParams(Arrays.asList("five", "six"), story);
        // Flat item indexes run from one = 0 to four = 4, then five = 5 and six = 6 share the
        // two-column sixth row, so item 6 maps to row index 5.
        pair.setNumOfColumn(2);
        params.add(pair);
        adapter.setAdapterParams(params);
        assertEquals(5, adapter.getPositionOfMultiRowAdapter(6));

        // an empty page can be set too
        MultiItemRowAdapter empty = new MultiItemRowAdapter(activity);
        // An empty params list must not throw when set on a new list view.
        empty.setAdapterParams(new ArrayList<>());
        new MultiItemListView(activity).setAdapter(empty);
    }

    @Test
    public void gridListHasOneRowPerFullOrPartColumnSetAndItsStickyHeaderFollowsTheScroll() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TwoDimenListView grid = new TwoDimenListView(activity);
        // The header text is built from the position it is asked for, so the check below can tell
        // which position it shows.
        grid.setOnGetStickyHeaderCalledListner(position -> "row " + position);
        // With 3 and 89, ceil(89 / 3) gives 30 rows: 29 full rows and one row holding the last 2
        // items, as asserted below.
        grid.setAdapterParams(activity, 3, 89, new TwoDimenListViewAdapter.OnGetViewCalledListener() {
            @Override
            public int getItemViewType(int position) {
                // Every position uses the same view type.
                return 0;
            }

            @Override
            public View onGetViewCalled(int position, View convertView, ViewGroup parent, Boolean isScrolling) {
                TextView view = new TextView(parent.getContext());
                view.setHeight(40);
                return view;
            }
        });
        activity.setContentView(grid.getPopulatedView());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(30, grid.getListAdapter().getCount());

        // After scrolling 400 pixels and idling, the header must name whichever position is now
        // first visible.
        grid.getListView().scrollListBy(400);
        shadowOf(Looper.getMainLooper()).idle();
        TextView header = grid.getPopulatedView().findViewById(R.id.tvHeaderText);
        assertEquals("row " + grid.getListView().getFirstVisiblePosition(), header.getText().toString());
    }

    @Test
    public void customListShowsItsLoadingRowUntilTheRowsCome() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CustomListView listView = new CustomListView(activity);
        activity.setContentView(listView.getPopulatedView());
        shadowOf(Looper.getMainLooper()).idle();
        View loading = listView.getPopulatedView().findViewById(R.id.llParentLoading);
        // Before any items are given, the loading row is visible.
        assertEquals(View.VISIBLE, loading.getVisibility());

        // Each row shows its position and object, so order and content are checked together.
        listView.setOnGetViewCalledListner((position, object, convertView, parent) -> {
            TextView view = new TextView(parent.getContext());
            view.setText(position + "=" + object);
            return view;
        });
        listView.setUpdateListItems(new ArrayList<>(Arrays.asList("a", "b")), true);
        shadowOf(Looper.getMainLooper()).idle();

        // Once the items arrive and the looper idles, the loading row is gone and the two rows
        // show in order.
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals(Arrays.asList("0=a", "1=b"), shownRows(listView.getListView()));
    }

    @Test
    public void aGridWhoseLoadMoreWasRemovedAsksNoMoreOnItsNextContent() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CustomGridView grid = new CustomGridView(activity);
        List<Integer> asked = new ArrayList<>();
        grid.setOnLoadMoreListner(asked::add, 10);
        // The listener is removed before any content exists.
        grid.removeOnLoadMoreListner();
        grid.setAdapterParams(2, (view, position, parent) -> new TextView(parent.getContext()));
        grid.updateGridContent(3);
        activity.setContentView(grid);
        shadowOf(Looper.getMainLooper()).idle();
        // Content of 3 was set and laid out, yet nothing reached the removed listener, so the list
        // stays empty.
        assertEquals(new ArrayList<Integer>(), asked);
    }

    @Test
    public void eachImageRegisteredWithTheFloaterStartsAtItsScale() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // One floater registers two images in turn, and each must start at a scale of 1.15
        // whatever images were registered before it.
        ImageFloater floater = new ImageFloater();
        for (int i = 0; i < 2; i++) {
            ImageView image = new ImageView(activity);
            // MATRIX scale type makes the view draw with its image matrix, so the scale the
            // floater sets can be read back.
            image.setScaleType(ImageView.ScaleType.MATRIX);
            image.setImageBitmap(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
            image.layout(0, 0, 10, 10);
            floater.registerChildView(image);
            float[] values = new float[9];
            image.getImageMatrix().getValues(values);
            // MSCALE_X is the horizontal scale entry of the 3 by 3 matrix, and the tolerance
            // absorbs float rounding.
            assertEquals(1.15f, values[Matrix.MSCALE_X], 0.001f);
        }
    }
}
