/*
 * Loads one country's stations from the directory once per view, then narrows them locally as the
 * user types. The Volley response handler turns each JSON element into an ItemRadio in arrayList.
 * Both that handler and the text watcher call filter(), which builds a new sub-list and hands it
 * to the shared AdapterRadio. The request queue is made with the view and stopped in onDestroy.
 */
package com.abc.radio.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.abc.radio.R;
import com.abc.radio.adapters.AdapterRadio;
import com.abc.radio.models.ItemRadio;
import com.abc.radio.utils.Constant;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Searches the stations of the country that the Stations screen shows ("con" in "sh_latlng",
 * "Belarus" when it is missing or empty), requested from the directory when it opens, by name and
 * ignoring case.
 */
public class FragmentSearch extends Fragment {

    /**
     * Every station parsed from the response, unfiltered; filter() reads it and never changes it.
     */
    ArrayList<ItemRadio> arrayList;
    AdapterRadio adapterRadio;
    EditText editText;
    RequestQueue requestQueue;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);

        arrayList = new ArrayList<>();
        // The adapter starts on the full list, but filter() later hands it filtered copies through
        // filterList.
        adapterRadio = new AdapterRadio(getActivity(), arrayList);
        RecyclerView recyclerView = view.findViewById(R.id.search_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapterRadio);

        editText = view.findViewById(R.id.search_text);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs on each edit over what has loaded so far; before the response arrives the
                // list is empty and nothing shows.
                filter();
            }
        });

        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("sh_latlng", Context.MODE_PRIVATE);
        String country = sharedPreferences.getString("con", "");
        if (country.equals("")) {
            country = "Belarus";
        }
        // Only spaces are escaped, as %20, so a country "United Kingdom" gives
        // .../bycountry/United%20Kingdom; other characters go into the path as they are.
        String url = (Constant.directory_url + "/json/stations/bycountry/" + country).replaceAll(" ", "%20");
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray jsonArray) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            try {
                                JSONObject jsonobject = jsonArray.getJSONObject(i);
                                ItemRadio ob = new ItemRadio();
                                // id is the element's index in this response, so ids restart at 0
                                // with each load.
                                ob.setId(String.valueOf(i));
                                ob.setRadio_id(jsonobject.getString("stationuuid"));
                                ob.setRadio_name(jsonobject.getString("name"));
                                ob.setRadio_image(jsonobject.getString("favicon"));
                                ob.setRadio_url(jsonobject.getString("url"));
                                arrayList.add(ob);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Applies any text typed while the request was in flight.
                        filter();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the list stays empty and the request is not retried.
                Log.e("Volley", error.toString());
            }
        });
        requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(jsonArrayRequest);
        return view;
    }

    @Override
    public void onDestroy() {
        // The queue's threads go with the search.
        requestQueue.stop();
        super.onDestroy();
    }

    /**
     * Shows the loaded stations whose name holds the typed text.
     */
    private void filter() {
        // Both sides are lowercased, and an empty text is contained in every name, so an empty box
        // shows every loaded station.
        String text = editText.getText().toString().toLowerCase();
        ArrayList<ItemRadio> filteredList = new ArrayList<>();
        for (ItemRadio itemRadio : arrayList) {
            if (itemRadio.getRadio_name().toLowerCase().contains(text)) {
                filteredList.add(itemRadio);
            }
        }
        adapterRadio.filterList(filteredList);
    }
}
