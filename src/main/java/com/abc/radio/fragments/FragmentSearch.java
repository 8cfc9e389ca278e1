package com.abc.radio.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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

import java.util.ArrayList;

/**
 * Searches the stations that the app holds, a copy of Constant.item_radio taken when it opens, by
 * name and ignoring case.
 */
public class FragmentSearch extends Fragment {

    ArrayList<ItemRadio> arrayList;
    AdapterRadio adapterRadio;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);

        arrayList = new ArrayList<>(Constant.item_radio);
        adapterRadio = new AdapterRadio(getActivity(), arrayList);
        RecyclerView recyclerView = view.findViewById(R.id.search_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapterRadio);

        EditText editText = view.findViewById(R.id.search_text);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String text = editable.toString().toLowerCase();
                ArrayList<ItemRadio> filteredList = new ArrayList<>();
                for (ItemRadio itemRadio : arrayList) {
                    if (itemRadio.getRadio_name().toLowerCase().contains(text)) {
                        filteredList.add(itemRadio);
                    }
                }
                adapterRadio.filterList(filteredList);
            }
        });
        return view;
    }
}
