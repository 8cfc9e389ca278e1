/*
 * Shows the internet radio stations of one country in a grid, with a searchable country picker,
 * swipe-to-refresh and a per-station popup for favorites and sharing. The country is read from the
 * "sh_latlng" preferences under "con", with Belarus as the fallback. onResume, both retry buttons,
 * the delayed swipe handler and refreshFragment all call onRefreshRadio, which starts a
 * country-list request and a station request on one shared Volley queue. The responses fill
 * arrayList_country, which backs the picker, and arrayList_radio_latest, which backs the static
 * adapterRadio, while showRefresh swaps the shimmer and the content around each load. The toolbar
 * search item and a text watcher open FragmentSearch in place of the parent fragment.
 */
package com.abc.radio.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.transition.Slide;

import com.abc.radio.R;
import com.abc.radio.activities.MainActivity;
import com.abc.radio.adapters.AdapterRadio;
import com.abc.radio.models.ItemRadio;
import com.abc.radio.utils.Constant;
import com.abc.radio.utils.DatabaseHandler;
import com.abc.radio.utils.RadioTask;
import com.abc.radio.utils.Tools;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * onCreateView must run before onResume, onRefreshRadio or onDestroy, because those use the views,
 * preferences and request queue it sets up.
 */
public class FragmentLocal extends Fragment {

    Button btn_select_country, btn_empty_retry, btn_failed_retry;
    EditText ed_search_text;
    public SharedPreferences sharedPreferences;
    /**
     * Static, so every instance of this fragment shares one adapter. It stays null until the first
     * station response is parsed, which is why the refresh paths check it before notifying.
     */
    public static AdapterRadio adapterRadio;
    /**
     * Holds the stations of the current country. Each load clears it and the response appends to
     * it, and each adapter built in RadioTask wraps this same list.
     */
    ArrayList<ItemRadio> arrayList_radio_latest;
    View lyt_empty;
    View lyt_failed;
    RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Set from the "state" preference in onRefreshRadio; RadioTask only logs it.
     */
    String state;
    String country;
    /**
     * Holds the country names from the directory, without duplicates. The picker's ArrayAdapter
     * wraps this same list, so a refill changes what a later opening of the picker shows.
     */
    ArrayList<String> arrayList_country;
    /**
     * The load block in onCreateView runs only while isVisible is true and isLoaded is false. It
     * then sets isLoaded, which this class never resets, so the block runs at most once per
     * instance.
     */
    Boolean isLoaded = false, isVisible = false;
    Tools tools;
    RadioTask radioTask;
    ShimmerFrameLayout lyt_shimmer;
    RelativeLayout lyt_content, lyt_parent;
    /**
     * Holds the title the favorite item got when the popup last opened. The menu click handler
     * compares it with the set and unset strings to decide between adding and removing.
     */
    private CharSequence charSequence = null;
    /**
     * A new handler is created on each overflow click in addFavorite, and that popup's click
     * handler uses it.
     */
    private DatabaseHandler databaseHandler;
    private EditText mToolbarEditText;
    private RelativeLayout mSelectCountryLayout;
    /**
     * One editor is used for every write to sh_latlng. commit writes synchronously, so the next
     * onRefreshRadio reads the new country.
     */
    SharedPreferences.Editor ed_sh_latlng;
    RequestQueue requestQueue;
    /**
     * Kept so that the next opening of the picker can remove the old watcher before adding a new
     * one. On the first opening it is null, which matches no listener.
     */
    private TextWatcher countryWatcher;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_local, container, false);

        lyt_parent = view.findViewById(R.id.local_lyt_parent);

        mSelectCountryLayout = view.findViewById(R.id.relative_select_country);

        arrayList_country = new ArrayList<>();
        tools = new Tools(getActivity());
        // One RequestQueue serves every request of this screen; onDestroy stops it.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getActivity());
        }
        ed_search_text = view.findViewById(R.id.text);

        arrayList_radio_latest = new ArrayList<>();
        btn_select_country = view.findViewById(R.id.local_select_btn);

        lyt_shimmer = view.findViewById(R.id.local_shimmer_view_container);
        lyt_content = view.findViewById(R.id.local_lyt_content);

        swipeRefreshLayout = view.findViewById(R.id.local_swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.orange, R.color.green, R.color.blue);
        // The "sh_latlng" file holds "con", "state", "Lat" and "Lng"; the picker and getcountry
        // write "con".
        sharedPreferences = getActivity().getSharedPreferences("sh_latlng", Context.MODE_PRIVATE);
        ed_sh_latlng = sharedPreferences.edit();

        lyt_empty = view.findViewById(R.id.local_lyt_empty);
        lyt_failed = view.findViewById(R.id.local_lyt_no_network);
        btn_empty_retry = view.findViewById(R.id.btn_empty_retry);
        btn_failed_retry = view.findViewById(R.id.btn_failed_retry);

        recyclerView = view.findViewById(R.id.local_recyclerView);
        // The column count comes from screen size and orientation. For example, a normal screen in
        // portrait gives 1, an xlarge screen gives 4, and an xlarge screen in landscape gives 6.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), calculateNumberOfColumns(1)));
        recyclerView.setHasFixedSize(true);

        if (isVisible && !isLoaded)
        {
            // A missing "con" key gives "Belarus", and a stored empty string falls back to
            // "Belarus" as well.
            if(!sharedPreferences.getString("con","Belarus").equals("")){
                country = sharedPreferences.getString("con","Belarus");
            }else {
                country = "Belarus";
            }

            RadioTaskCountry();
            btn_select_country.setText(country);

            // The button text was just set to country, so both branches pass the same name.
            if (!btn_select_country.getText().toString().equals("Select country...")){
            RadioTask(btn_select_country.getText().toString());
        }else {
            RadioTask(country);
        }
            isLoaded = true;
        }

        // Both retry buttons run the same full reload of countries and stations.
        btn_empty_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefreshRadio();
            }
        });
        btn_failed_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefreshRadio();
            }
        });

        btn_select_country.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swipe refresh stays off while the picker is open. Both the clear button and a
                // picked country turn it back on.
                swipeRefreshLayout.setEnabled(false);
                // Views of the country picker live in the fragment's root view
                EditText filterText = view.findViewById(R.id.text);
                // The picker takes the button's place until a country is picked or the clear
                // button is pressed.
                mSelectCountryLayout.setVisibility(View.VISIBLE);
                btn_select_country.setVisibility(View.GONE);

                // The clear button is bound again on each opening. It closes the picker, hides the
                // keyboard and empties the filter, and leaves the stored country unchanged.
                view.findViewById(R.id.btn_clear).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mSelectCountryLayout.setVisibility(View.GONE);
                        btn_select_country.setVisibility(View.VISIBLE);
                        ((InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(filterText.getWindowToken(), 0);
                        swipeRefreshLayout.setEnabled(true);
                        filterText.setText("");
                    }
                });
                ListView listView = view.findViewById(R.id.local_listview);
                listView.setDivider(null);
                listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

                // The adapter is backed by arrayList_country, so it shows whatever the countries
                // request has filled in by the time the picker opens. An empty list gives an empty
                // picker.
                final ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.layout_listview, R.id.list_content, arrayList_country);

                listView.setAdapter(adapter);

                // The tapped country is stored under "con", so onResume or a refresh reloads it.
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // getItemAtPosition reads the adapter's current items, which may be
                        // filtered, so i gives the name on the row that was actually tapped.
                        country = String.valueOf(adapterView.getItemAtPosition(i));
                        ed_sh_latlng.putString("con", country);
                        ed_sh_latlng.commit();
                        // The new country's stations start loading before the picker closes.
                        // RadioTask cancels any station request that is still pending.
                        RadioTask(country);
                        btn_select_country.setText(String.valueOf(adapterView.getItemAtPosition(i)));
                        mSelectCountryLayout.setVisibility(View.GONE);
                        btn_select_country.setVisibility(View.VISIBLE);
                        // Emptying the text fires the watcher with an empty string, which clears
                        // this adapter's filter.
                        filterText.setText("");
                        ((InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(filterText.getWindowToken(), 0);
                        swipeRefreshLayout.setEnabled(true);
                    }
                });

                // Each opening of the picker swaps the watcher on the EditText for one that filters
                // this opening's adapter.
                filterText.removeTextChangedListener(countryWatcher);
                countryWatcher = new TextWatcher()
                {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // ArrayAdapter filters in the background and matches case-insensitively on
                        // the start of the name or of any word in it separated by a space.
                        adapter.getFilter().filter(editable);
                    }
                };
                filterText.addTextChangedListener(countryWatcher);

            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                showRefresh(true);
                // The reload is delayed 2000 ms while the spinner shows. The notify calls run
                // before the new async responses arrive, and only once a response has created an
                // adapter.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onRefreshRadio();
                        if (adapterRadio != null) {
                            adapterRadio.notifyDataSetChanged();
                            adapterRadio.notifyItemRangeInserted(0, arrayList_radio_latest.size());
                        }
                    }
                }, 2000);
            }
        });

        // Needed so that onCreateOptionsMenu and onOptionsItemSelected are called for this
        // fragment.
        setHasOptionsMenu(true);

        return view;
    }

    /**
     * Each return to this screen reloads both the country list and the stations from the server,
     * even when the country has not changed.
     */
    @Override
    public void onResume() {
        super.onResume();
        arrayList_radio_latest.clear();
        onRefreshRadio();
    }

    /**
     * The two requests run independently, so their responses can be handled in either order.
     */
    private void onRefreshRadio() {
        arrayList_radio_latest.clear();

        // An empty stored state leaves the field unchanged; before any state has been read, it is
        // null.
        if(!sharedPreferences.getString("state","Minsk").equals("")){
            state = sharedPreferences.getString("state","Minsk");
        }
        Log.d("sh_state",sharedPreferences.getString("state",""));

        // Uses the same fallback as onCreateView: a missing or empty "con" means Belarus.
        if(!sharedPreferences.getString("con","Belarus").equals("")){
            country = sharedPreferences.getString("con","Belarus");
        }else {
            country = "Belarus";
        }

        btn_select_country.setText(country);
        RadioTaskCountry();

        if (!btn_select_country.getText().toString().equals("Select country...")){
            RadioTask(btn_select_country.getText().toString());
        }else {
            RadioTask(country);
        }
    }

    /**
     * Starts from base and adjusts it for screen size, then for landscape. With base 1: small
     * gives 1, normal gives 1, large gives 3, xlarge gives 4, and an undefined size leaves 1.
     */
    protected int calculateNumberOfColumns(int base) {
        String size = getScreenSizeCategory();
        switch (size) {
            case "small":
                // Small screens subtract one, but a base of 1 is kept so the count never drops to
                // 0. With base 3, a small screen gives 2.
                if (base != 1) {
                    base = base - 1;
                }
                break;
            case "normal":
                break;
            case "large":
                base = base + 2;
                break;
            case "xlarge":
                base = base + 3;
                break;
            default:
                break;
        }
        if (getScreenOrientation().equals("landscape")) {
            // The product is truncated: 1 stays 1 (1.5), 3 becomes 4 (4.5) and 4 becomes 6.
            base = (int) (base * 1.5);
        }
        return base;
    }

    protected String getScreenOrientation() {
        // Any orientation other than landscape or portrait stays "undefined", and
        // calculateNumberOfColumns treats that like portrait.
        String orientation = "undefined";
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            orientation = "landscape";
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            orientation = "portrait";
        }
        return orientation;
    }

    protected String getScreenSizeCategory() {
        int screenLayout = getResources().getConfiguration().screenLayout;
        // The mask keeps only the size bits. The other screenLayout bits would otherwise make
        // every case miss.
        screenLayout &= Configuration.SCREENLAYOUT_SIZE_MASK;
        switch (screenLayout) {
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                return "small";
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                return "normal";
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                return "large";
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                return "xlarge";
            default:
                return "undefined";
        }
    }

    /**
     * Reverse-geocodes the stored "Lat"/"Lng" pair through the Google Geocoding API and stores the
     * country name under "con".
     */
    private void getcountry() {
        // Lat and Lng are read as strings. Missing keys put empty coordinates into the query.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://maps.googleapis.com/maps/api/geocode/json?key=YOUR_API_KEY&latlng="+ sharedPreferences.getString("Lat","") + ","+ sharedPreferences.getString("Lng","") +"&sensor=false",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("OrderDetails", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray json_result = jsonObject.getJSONArray("results");
                            Log.d("json_result", String.valueOf(json_result));
                            // The country is taken as the long_name of the sixth address component
                            // of the first result. An empty results array, or fewer than six
                            // components, throws a JSONException that is caught below, and "con"
                            // keeps its old value.
                            JSONObject json_address_component = json_result.getJSONObject(0);
                            JSONArray json = json_address_component.getJSONArray("address_components");
                            Log.d("json_address_component", String.valueOf(json));

                            JSONObject json_country = json.getJSONObject(5);
                            Log.d("json_country", String.valueOf(json_country));
                            country = json_country.getString("long_name");
                            Log.d("country", country);
                            // Only the preference is written here. The button and the stations
                            // keep the old country until the next onRefreshRadio.
                            ed_sh_latlng.putString("con", country);
                            ed_sh_latlng.commit();

                        }catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // make message for volley error
                VolleyLog.d("Error", "Error: " + error.getMessage());
                Log.d("vollyError", String.valueOf(error));

            }
        })
        {
            @Override
            protected Map<String, String> getParams() {
                // No extra parameters are sent; the query string carries the whole request.
                Map<String, String> param = new HashMap<String, String>();
                return param;
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * Fetches every station the directory lists for the given country name and shows them in the
     * grid as the response is parsed.
     */
    private void RadioTask(String country) {
        // This empties the list adapterRadio is showing, while showRefresh keeps the grid hidden
        // behind the shimmer until the response arrives.
        arrayList_radio_latest.clear();
        showRefresh(true);
        Log.d("Radio_state",state);

        String url = Constant.directory_url + "/json/stations/bycountry/" + country;
        // Only spaces are escaped. For example, "United Kingdom" becomes
        // ".../json/stations/bycountry/United%20Kingdom", and other characters are passed as they
        // are.
        url = url.replaceAll(" ", "%20");
        URL url1 = null;
        try
        {
            // url1 only checks that the string parses. If it does not, the exception is logged and
            // the request still uses the string.
            url1 = new URL(url);

        }
        catch (MalformedURLException e)
        {
            e.printStackTrace();
        }
        Log.d("Radio_state_temp",url);

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray jsonArray) {

                        for (int i=0;i<jsonArray.length(); i++) {
                            try {

                                JSONObject jsonobject = jsonArray.getJSONObject(i);
                                ItemRadio ob = new ItemRadio();
                                // The id is the position in this response; the station's uuid goes
                                // into radio_id.
                                ob.setId(String.valueOf(i));
                                ob.setRadio_id(jsonobject.getString("stationuuid"));
                                ob.setRadio_name(jsonobject.getString("name"));
                                ob.setRadio_image(jsonobject.getString("favicon"));
                                ob.setRadio_url(jsonobject.getString("url"));

                                arrayList_radio_latest.add(ob);
                                // A new adapter is built and set for every parsed station, so the
                                // grid always shows the whole list so far. addFavorite below then
                                // binds the overflow listener to that new adapter.
                                adapterRadio = new AdapterRadio(getActivity(), arrayList_radio_latest);
                                recyclerView.setAdapter(adapterRadio);

                                // When the shared list is empty at the first parsed station, it
                                // receives the stations parsed so far (normally just that first
                                // one), and its first entry is passed to MainActivity.changeText.
                                if(Constant.item_radio.size() == 0) {
                                    Constant.item_radio.addAll(arrayList_radio_latest);
                                    ((MainActivity) getActivity()).changeText(Constant.item_radio.get(0));
                                }

                                addFavorite();
                                lyt_empty.setVisibility(View.GONE);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A malformed entry is skipped and the loop continues with the
                                // next one.
                                showRefresh(false);
                            }
                        }
                        Log.d("Response:", String.valueOf(jsonArray));
                        // Runs even when the array is empty. An empty array leaves lyt_empty as it
                        // was, because only a parsed station hides it.
                        showRefresh(false);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Volley", error.toString());
                showRefresh(false);
                // A failed station request shows the empty layout, whose retry button reloads
                // everything.
                lyt_empty.setVisibility(View.VISIBLE);
            }
        });
        // A station list still on its way for an earlier country or refresh would add its
        // stations to this one's, so it is cancelled.
        jsonArrayRequest.setTag(this);
        // cancelAll(this) matches only requests tagged with this fragment, so the untagged country
        // request is not cancelled.
        requestQueue.cancelAll(this);
        requestQueue.add(jsonArrayRequest);
    }

    /**
     * Downloads the directory's country list into arrayList_country for the picker. It does not
     * touch the grid's adapter.
     */
    private void RadioTaskCountry() {
        arrayList_country.clear();
        // This also empties the station list. onRefreshRadio calls this method before RadioTask,
        // which clears that list again.
        arrayList_radio_latest.clear();
        showRefresh(true);
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Constant.directory_url + "/json/countries",
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray jsonArray) {

                        for (int i=0;i<jsonArray.length(); i++) {
                            try {
                                JSONObject jsonobject = jsonArray.getJSONObject(i);

                                if (!jsonobject.getString("name").equals("")){
                                    arrayList_country.add(jsonobject.getString("name"));
                                }else {
                                    // A country with an empty name is listed as "other".
                                    arrayList_country.add("other");
                                }
                                // The list is deduplicated through a HashSet after every entry.
                                // For example, "Austria", "", "Belarus", "" gives three names. The
                                // resulting order is the HashSet's, not the server's.
                                HashSet<String> hashSet = new HashSet<String>();
                                hashSet.addAll(arrayList_country);
                                arrayList_country.clear();
                                arrayList_country.addAll(hashSet);
                                lyt_empty.setVisibility(View.GONE);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                showRefresh(false);
                            }
                        }
                        Log.d("Response:", String.valueOf(jsonArray));
                        showRefresh(false);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Volley", error.toString());
                showRefresh(false);
                // The station response also changes lyt_empty, so whichever response is handled
                // last decides whether the empty layout shows.
                lyt_empty.setVisibility(View.VISIBLE);
            }
        });
        requestQueue.add(jsonArrayRequest);
    }

    /**
     * Binds the overflow button of each grid row to a popup menu. The favorite item's title shows
     * whether the station is already stored, and the share item sends the station name as plain
     * text.
     */
    public void addFavorite() {

        adapterRadio.setOnItemOverflowClickListener(new AdapterRadio.OnItemClickListener() {
            @Override
            public void onItemClick(View v, final ItemRadio obj, final int pos) {

                PopupMenu pm = new PopupMenu(getActivity(), v);
                pm.getMenuInflater().inflate(R.menu.menu_popup, pm.getMenu());
                pm.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {

                        switch (item.getItemId()) {
                            case R.id.menu_context_favorite:

                                // The title set when the popup opened picks the action: the set
                                // title adds the station to the database, and the unset title
                                // removes it by radio id.
                                if (charSequence.equals(getString(R.string.option_set_favorite))) {
                                    databaseHandler.AddtoFavorite(new ItemRadio(obj.getRadio_id(), obj.getRadio_name(), obj.getRadio_image(), obj.getRadio_url(), obj.getCategory_name()));
                                    Toast.makeText(getActivity(), getString(R.string.favorite_added), Toast.LENGTH_SHORT).show();

                                } else if (charSequence.equals(getString(R.string.option_unset_favorite))) {
                                    databaseHandler.RemoveFav(new ItemRadio(obj.getRadio_id()));
                                    Toast.makeText(getActivity(), getString(R.string.favorite_removed), Toast.LENGTH_SHORT).show();
                                }
                                return true;
                            case R.id.menu_context_share:

                                // The share text is the station name with HTML stripped, then a
                                // blank line, the share label, another blank line and the app's
                                // store page built from its package name.
                                String desc = Html.fromHtml(obj.getRadio_name()).toString();
                                String share_label = Html.fromHtml(getResources().getString(R.string.share_content)).toString();
                                Intent sharingIntent = new Intent();
                                sharingIntent.setAction(Intent.ACTION_SEND);
                                sharingIntent.putExtra(Intent.EXTRA_TEXT, desc + "\n\n" + share_label + "\n\nhttps://play.google.com/store/apps/details?id=" + getActivity().getPackageName());
                                sharingIntent.setType("text/plain");
                                startActivity(sharingIntent);
                                return true;

                        }
                        return false;
                    }
                });

                pm.show();

                // The favorite title is set after show, but before any tap can be handled, since
                // both run on the main thread. A stored row with this radio id turns the item into
                // "unset favorite".
                databaseHandler = new DatabaseHandler(getActivity());
                List<ItemRadio> data = databaseHandler.getFavRow(obj.getRadio_id());
                if (data.size() == 0) {
                    pm.getMenu().findItem(R.id.menu_context_favorite).setTitle(R.string.option_set_favorite);
                    charSequence = pm.getMenu().findItem(R.id.menu_context_favorite).getTitle();
                } else {
                    if (data.get(0).getRadio_id().equals(obj.getRadio_id())) {
                        pm.getMenu().findItem(R.id.menu_context_favorite).setTitle(R.string.option_unset_favorite);
                        charSequence = pm.getMenu().findItem(R.id.menu_context_favorite).getTitle();

                    }
                }
            }
        });
    }

    /**
     * true starts the spinner and hides the grid behind a running shimmer; false reverses this.
     * Both requests call it, so the first response to finish reveals the content even if the other
     * is still loading.
     */
    private void showRefresh(boolean show) {

        if (show) {
            swipeRefreshLayout.setRefreshing(true);
            lyt_content.setVisibility(View.GONE);
            lyt_shimmer.setVisibility(View.VISIBLE);
            lyt_shimmer.startShimmer();
        } else {
            swipeRefreshLayout.setRefreshing(false);
            lyt_content.setVisibility(View.VISIBLE);
            lyt_shimmer.setVisibility(View.GONE);
            lyt_shimmer.stopShimmer();
        }
    }


    /**
     * Like the swipe path, the notify calls run before the new data arrives, once adapterRadio
     * exists.
     */
    public void refreshFragment() {
        onRefreshRadio();
        if (adapterRadio != null) {
            adapterRadio.notifyDataSetChanged();
            adapterRadio.notifyItemRangeInserted(0, arrayList_radio_latest.size());
        }
    }

    @Override
    public void onDestroy() {
        showRefresh(false);
        lyt_shimmer.stopShimmer();
        // A station list still on its way would reach a screen without an activity.
        requestQueue.cancelAll(this);
        requestQueue.stop();
        super.onDestroy();
    }

    /**
     * On each change that leaves non-blank text in mToolbarEditText, this watcher adds another
     * FragmentSearch and another unnamed back-stack entry.
     */
    private TextWatcher etTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            if (!TextUtils.isEmpty(mToolbarEditText.getText().toString().trim())) {

                // The transaction uses the parent fragment's manager and hides the parent, so the
                // search fragment shows in R.id.fragment_container in its place.
                FragmentManager fm = getParentFragment().getFragmentManager();
                FragmentSearch searchFragment = new FragmentSearch();

                searchFragment.setEnterTransition(new Slide(Gravity.BOTTOM));
                searchFragment.setExitTransition(new Slide(Gravity.TOP));
                FragmentTransaction ft = fm.beginTransaction();
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                ft.hide(getParentFragment());
                ft.add(R.id.fragment_container, searchFragment, getString(R.string.menu_search));
                ft.addToBackStack(null);
                ft.commit();
            }

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // Clearing first drops items added by other fragments, so only the search menu is shown.
        menu.clear();
        menuInflater.inflate(R.menu.menu_search_action, menu);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.search) {
            FragmentManager fm = getParentFragment().getFragmentManager();
            FragmentSearch searchFragment = new FragmentSearch();

            searchFragment.setEnterTransition(new Slide(Gravity.BOTTOM));
            searchFragment.setExitTransition(new Slide(Gravity.TOP));
            FragmentTransaction ft = fm.beginTransaction();
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            ft.hide(getParentFragment());
            ft.add(R.id.fragment_container, searchFragment, getString(R.string.menu_search));
            // The back-stack entry is named after menu_search, so it can be popped by that name.
            ft.addToBackStack(getString(R.string.menu_search));
            ft.commit();

            return true;
        }

        if (item.getItemId() == R.id.search) {
            ((MainActivity) getActivity()).openTimeDialog();
        }
        // Returning false leaves any other item to the activity or to other fragments.
        return false;
    }

}
