/*
 * Fetches search suggestions for a query on a background AsyncTask and parses the response with
 * Gson. The result goes to the listener the constructor received: a three-column Cursor for
 * OnSuggestionChangeListener, or a list of header and item rows for OnSearchItemsLoad. Each
 * constructor sets only one of the two listeners. A new query cancels the pending task, so a
 * cancelled task's onPostExecute does not run and its result is not delivered.
 */
package com.et.mini.util;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.et.mini.constants.UrlConstants;
import com.et.mini.models.SearchSuggestionItems;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.library.parsers.ArrayAdapterFactory;
import com.library.util.Serializer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class SearchSuggestionList {
    private String TAG_DISPLAY_NAME = "displayName";
    private String TAG_DATA = "DATA";

    private final String BASE_URL = UrlConstants.SEARCH_SUGGESTION_FEED;

    private OnSuggestionChangeListener suggestionListener;
    private OnSearchItemsLoad searchItemsListener;

    private LoadFeedData task;

    public SearchSuggestionList(OnSearchItemsLoad listener) {
        this.searchItemsListener = listener;
    }

    public SearchSuggestionList(OnSuggestionChangeListener listener) {
        this.suggestionListener = listener;

    }

    /**
     * Only items tagged "News" become rows, and "_id" counts kept rows from 0. For items [News,
     * Company, News] the rows get ids 0 and 1. The last column holds the serialized item so a
     * click can rebuild it.
     */
    private Cursor getCursor(SearchSuggestionItems items) {
        MatrixCursor cursor = new MatrixCursor(new String[]{"_id", TAG_DISPLAY_NAME, TAG_DATA});
        int i = 0;
        for (int x = 0; x < items.getSuggestionItems().size(); x++) {

            SearchSuggestionItems.SuggestionItemObject item = items.getSuggestionItems().get(x);
            if ("News".equals(item.getTagEntity())) {
                String[] temp = new String[3];
                temp[0] = Integer.toString(i);
                temp[1] = "News".equals(item.getTagEntity()) ?
                        Character.toUpperCase(item.getTitle().charAt(0)) + item.getTitle().substring(1) : item.getTagCompanyName();
                temp[2] = Serializer.serialize(item);
                cursor.addRow(temp);
                i++;
            }
        }
        return cursor;
    }

    /**
     * Produces a flat list where header rows (only displayName set to the tag) sit before runs of
     * News items, and item rows carry the title and the serialized item.
     */
    private ArrayList<SearchSuggestionItems.DisplaySearchObject> getSearchAdapter(SearchSuggestionItems items) {
        ArrayList<SearchSuggestionItems.DisplaySearchObject> searchItems = new ArrayList<>();
        for (int i = 0; i < items.getSuggestionItems().size(); i++) {
            SearchSuggestionItems.SuggestionItemObject item = items.getSuggestionItems().get(i);

            if ("News".equals(item.getTagEntity())) {
                // A header is added only for an item that is not last, either at index 0 or when
                // the previous item's tag differs, ignoring case. For [Company, News, News], i=1
                // adds a "News" header, then both titles follow.
                if (i != items.getSuggestionItems().size() - 1) {
                    if (i == 0) {
                        SearchSuggestionItems.DisplaySearchObject searchItem = new SearchSuggestionItems.DisplaySearchObject();
                        searchItem.displayName = item.getTagEntity();
                        searchItems.add(searchItem);

                    } else if (!item.getTagEntity().equalsIgnoreCase(items.getSuggestionItems().get(i - 1).getTagEntity())) {
                        SearchSuggestionItems.DisplaySearchObject searchItem = new SearchSuggestionItems.DisplaySearchObject();
                        searchItem.displayName = item.getTagEntity();
                        searchItems.add(searchItem);
                    }
                }

                SearchSuggestionItems.DisplaySearchObject searchItem = new SearchSuggestionItems.DisplaySearchObject();
                if ("News".equals(item.getTagEntity())) {
                    searchItem.displayName = item.getTitle();
                } else {
                    searchItem.displayName = item.getTagCompanyName();
                }
                searchItem.dataObject = Serializer.serialize(item);
                searchItems.add(searchItem);
            }
        }
        return searchItems;
    }

    /**
     * Null or empty input is returned as is. Spaces become "%20", and the body lines are joined
     * without newlines. A non-200 status or an IOException yields an empty string, not null.
     */
    public static String httpCall(String url) {
        if (TextUtils.isEmpty(url))
            return url;

        url = url.replace(" ", "%20");

        StringBuilder stringBuilder = new StringBuilder();

        HttpClient client = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet(url);

        HttpResponse response;
        try {
            response = client.execute(httpGet);

            StatusLine statusLine = response.getStatusLine();
            int statusCode = statusLine.getStatusCode();
            if (statusCode == 200) {
                HttpEntity entity = response.getEntity();
                InputStream inputStream = entity.getContent();

                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                String line;
                while ((line = reader.readLine()) != null) {
                    stringBuilder.append(line);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();

        }

        return stringBuilder.toString();
    }

    /**
     * The previous task is cancelled even when the new URL turns out empty, so a stale result
     * cannot arrive after the query is cleared.
     */
    public void asyncCallForData(String itemName) {
        // itemName is URL-encoded before it is substituted for "<query>".
        String paramUrl = BASE_URL.replace("<query>", Uri.encode(itemName));
        String url = paramUrl.trim();
        if (task != null) {
            task.cancel(true);
        }
        if (!TextUtils.isEmpty(url)) {
            task = new LoadFeedData();
            task.execute(url);
        }
    }

    public void cancelTask() {
        if (task != null) {
            task.cancel(true);
        }
    }

    private class LoadFeedData extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... url) {
            try {
                return httpCall(url[0]);
            } catch (Exception e) {

            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            GsonBuilder gsonb = new GsonBuilder();
            // Static and protected fields of the model classes are left out of parsing.
            gsonb.excludeFieldsWithModifiers(Modifier.STATIC, Modifier.PROTECTED);
            gsonb.registerTypeAdapterFactory(new ArrayAdapterFactory());
            Gson gson = gsonb.create();
            // Wraps the raw response under a "data" key so it maps onto the SearchSuggestionItems
            // wrapper. A null result gives "{data:null}".
            String input = "{data:" + result + "}";
            try {
                SearchSuggestionItems searchResults = gson.fromJson(input, SearchSuggestionItems.class);
                if (suggestionListener != null) {
                    suggestionListener.onSuggestionLoad(getCursor(searchResults));
                }
                if (searchItemsListener != null) {
                    searchItemsListener.onSearchItemsLoad(getSearchAdapter(searchResults));
                }
            } catch (Exception ex) {
                if (suggestionListener != null) {
                    suggestionListener.onSuggestionLoad(null);
                }
                if (searchItemsListener != null) {
                    searchItemsListener.onSearchItemsLoad(null);
                }
            }
        }

    }

    public interface OnSuggestionChangeListener {
        public void onSuggestionLoad(Cursor cursor);
    }

    public interface OnSearchItemsLoad {
        public void onSearchItemsLoad(ArrayList<SearchSuggestionItems.DisplaySearchObject> searchItems);
    }
}
