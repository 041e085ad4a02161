/*
 * Base for screens that each show one list fetched from the server. Subclasses supply the title,
 * the request and the text of each row. initData calls load once, which sends the request; rowsOf
 * pulls the rows out of the raw reply text, and show fills the shared rows list and the string
 * adapter in the same order, so a tapped position maps back to its JSONObject for onRow.
 * findViewId builds the view tree in code before initView sets the title. A failed request shows
 * the empty note, the same as an empty reply.
 */
package com.norvobex.activity.activity_II;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norvobex.TitleActivity;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Request.Request;
import com.norvobex.net.manager.RequestManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Base of the screens that show one server list (groups, areas, sleep and blood-pressure
 * history, hospitals, departments): a header line, the list, and "暂无数据" when it is empty.
 * The reply's rows are its first JSON array ("data", "object", "list", "rows", any array of
 * objects, or one such array inside an object of the reply); each screen names the request, the
 * row text and what a tap does.
 */
public abstract class RemoteListActivity extends TitleActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    protected TextView tvHeader, tvEmpty;
    protected ListView listView;
    /**
     * Kept in step with the adapter's strings, so index i of both is the same row.
     */
    protected final List<JSONObject> rows = new ArrayList<JSONObject>();
    private ArrayAdapter<String> adapter;

    protected abstract String title();

    protected abstract Request request();

    protected abstract String rowText(JSONObject row);

    /**
     * Does nothing by default, so a screen that only lists needs no override.
     */
    protected void onRow(JSONObject row) {
    }

    @Override
    protected void findViewId() {
        LinearLayout box = new LinearLayout(this);
        box.setOrientation(LinearLayout.VERTICAL);
        tvHeader = new TextView(this);
        tvHeader.setPadding(30, 20, 30, 20);
        // Stays hidden unless a subclass fills it and shows it.
        tvHeader.setVisibility(View.GONE);
        tvEmpty = new TextView(this);
        tvEmpty.setPadding(30, 40, 30, 40);
        tvEmpty.setText("暂无数据");
        tvEmpty.setVisibility(View.GONE);
        listView = new ListView(this);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        box.addView(tvHeader);
        box.addView(tvEmpty);
        box.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        addView(box);
    }

    @Override
    protected void initView() {
        tvTitle.setText(title());
    }

    @Override
    protected void initData() {
        load();
    }

    @Override
    protected void setListener() {
        listView.setOnItemClickListener(this);
        rvLeft.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == rvLeft) {
            finish();
        }
    }

    protected void load() {
        Request request = request();
        // A screen returning null sends nothing, and the list stays blank without the empty note,
        // because show never runs.
        if (request == null) {
            return;
        }
        // The reply type is Object and only callbackString acts, so rows are always parsed from
        // the raw text by rowsOf.
        RequestManager.getInstance().sendRequest(request.withResponse(Object.class, new AppCallback<Object>() {
            @Override
            public void callbackString(String result) {
                show(rowsOf(result));
            }

            @Override
            public void callback(Object result) {
            }

            @Override
            public void onError(Exception e) {
                // A failure clears any earlier rows and shows "暂无数据".
                show(new ArrayList<JSONObject>());
            }
        }));
    }

    protected void show(List<JSONObject> list) {
        // The rows are replaced before the adapter is refilled from them, so both hold the same
        // order.
        rows.clear();
        rows.addAll(list);
        adapter.clear();
        for (JSONObject row : rows) {
            adapter.add(rowText(row));
        }
        adapter.notifyDataSetChanged();
        tvEmpty.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        onRow(rows.get(position));
    }

    /** The rows of a reply; none when it is no JSON object or holds no array of objects. */
    public static List<JSONObject> rowsOf(String json) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        try {
            // Depth 0 lets the search look at the top object and at one level of nested objects.
            JSONArray array = firstArray(new JSONObject(json), 0);
            for (int i = 0; array != null && i < array.length(); i++) {
                // Entries that are not objects (numbers, strings, nulls) are skipped, so a row's
                // position can differ from its index in the reply array.
                if (array.opt(i) instanceof JSONObject) {
                    list.add(array.getJSONObject(i));
                }
            }
        } catch (JSONException e) {
            // not a JSON object: no rows
        } catch (NullPointerException e) {
            // no reply text
        }
        return list;
    }

    private static JSONArray firstArray(JSONObject o, int depth) {
        // Named keys win in this order even when their array is empty or holds no objects, e.g.
        // {"data":[],"list":[{"a":1}]} yields the empty data array and so no rows.
        for (String key : new String[]{"data", "object", "list", "rows"}) {
            if (o.opt(key) instanceof JSONArray) {
                return o.optJSONArray(key);
            }
        }
        for (Iterator<String> it = o.keys(); it.hasNext(); ) {
            Object v = o.opt(it.next());
            // Other keys count only when their first element is an object; which one wins follows
            // the object's key iteration order.
            if (v instanceof JSONArray && ((JSONArray) v).opt(0) instanceof JSONObject) {
                return (JSONArray) v;
            }
        }
        // Nested objects are searched only one level down, so {"a":{"b":{"data":[{}]}}} gives
        // null.
        if (depth > 0) {
            return null;
        }
        for (Iterator<String> it = o.keys(); it.hasNext(); ) {
            Object v = o.opt(it.next());
            if (v instanceof JSONObject) {
                JSONArray a = firstArray((JSONObject) v, depth + 1);
                if (a != null) {
                    return a;
                }
            }
        }
        return null;
    }

    /** The first non-empty value among the keys, or "". */
    public static String text(JSONObject row, String... keys) {
        for (String key : keys) {
            // optString turns a JSON null into the text "null", which the next check skips like an
            // empty value.
            String v = row.optString(key, "");
            if (v.length() > 0 && !"null".equals(v)) {
                return v;
            }
        }
        return "";
    }
}
