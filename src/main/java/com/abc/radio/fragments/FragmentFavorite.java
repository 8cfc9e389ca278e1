/*
 * Lists the stations saved in the favorites database using AdapterRadio, and shows an empty-state
 * layout when there are none. The list and adapter are rebuilt from the database in onCreateView,
 * onStart and onResume. addFavorite attaches the long-press popup in onStart and onResume, to
 * whichever adapter is current at that time. The popup offers sharing and a favorite toggle; the
 * toggle's title, saved when the popup opens, decides whether a tap adds or removes. Removing a
 * favorite detaches and reattaches the fragment, so its view and list are rebuilt.
 */
package com.abc.radio.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.Slide;

import com.abc.radio.R;
import com.abc.radio.activities.MainActivity;
import com.abc.radio.adapters.AdapterRadio;
import com.abc.radio.models.ItemRadio;
import com.abc.radio.utils.DatabaseHandler;

import java.util.ArrayList;
import java.util.List;

public class FragmentFavorite extends Fragment {

    RecyclerView recyclerView;
    AdapterRadio mAdapterFavorite;
    /**
     * Last list read from the database; each lifecycle rebuild reassigns it.
     */
    private List<ItemRadio> data = new ArrayList<>();
    private MainActivity mainActivity;
    View root_view;
    DatabaseHandler databaseHandler;
    /**
     * Title given to the favorite menu item when the popup last opened. It is compared with the
     * two option strings when that item is tapped.
     */
    private CharSequence charSequence = null;
    /**
     * Empty-state layout shown when there are no favorites.
     */
    LinearLayout linearLayout;

    public FragmentFavorite() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root_view = inflater.inflate(R.layout.fragment_favorite, container, false);

        linearLayout = root_view.findViewById(R.id.lyt_no_favorite);
        recyclerView = root_view.findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        databaseHandler = new DatabaseHandler(getActivity());
        data = databaseHandler.getAllData();

        // The cast requires getAllData to return an ArrayList, and the adapter holds that list
        // object itself.
        mAdapterFavorite = new AdapterRadio(getActivity(), (ArrayList<ItemRadio>) data);
        recyclerView.setAdapter(mAdapterFavorite);

        // INVISIBLE rather than GONE keeps the empty-state layout's space while favorites exist.
        if (data.size() == 0) {
            linearLayout.setVisibility(View.VISIBLE);
        } else {
            linearLayout.setVisibility(View.INVISIBLE);
        }

        setHasOptionsMenu(true);

        return root_view;
    }

    @Override
    public void onStart() {
        // Reloads so that changes made to the favorites table while the fragment was stopped show
        // up. A fresh adapter also drops any filter state.
        data = databaseHandler.getAllData();

        mAdapterFavorite = new AdapterRadio(getActivity(), (ArrayList<ItemRadio>) data);
        recyclerView.setAdapter(mAdapterFavorite);
        // The long-press popup is attached here and in onResume, not in onCreateView.
        addFavorite();

        if (data.size() == 0) {
            linearLayout.setVisibility(View.VISIBLE);
        } else {
            linearLayout.setVisibility(View.INVISIBLE);
        }
        super.onStart();
    }

    @Override
    public void onResume() {
        data = databaseHandler.getAllData();
        mAdapterFavorite = new AdapterRadio(getActivity(), (ArrayList<ItemRadio>) data);
        recyclerView.setAdapter(mAdapterFavorite);
        addFavorite();
        if (data.size() == 0) {
            linearLayout.setVisibility(View.VISIBLE);
        } else {
            linearLayout.setVisibility(View.INVISIBLE);
        }
        super.onResume();
    }

    public void addFavorite(){
        mAdapterFavorite.setOnItemOverflowClickListener(new AdapterRadio.OnItemClickListener() {
            @Override
            public void onItemClick(View view, ItemRadio obj, int position) {
                // The popup is anchored to the pressed row's view.
                PopupMenu popup = new PopupMenu(getActivity(), view);
                popup.getMenuInflater().inflate(R.menu.menu_popup, popup.getMenu());

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.menu_context_share:
                                // Shares the station name with HTML stripped, then the shared
                                // label and a store link built from this app's package name, as
                                // plain text through ACTION_SEND.
                                final String desc = Html.fromHtml(obj.getRadio_name()).toString();
                                String share_label = Html.fromHtml(getResources().getString(R.string.share_content)).toString();
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_SEND);
                                intent.putExtra(Intent.EXTRA_TEXT, desc + "\n\n" + share_label + "\n\nhttps://play.google.com/store/apps/details?id=" + getActivity().getPackageName());
                                intent.setType("text/plain");
                                startActivity(intent);
                                return true;

                            case R.id.menu_context_favorite:
                                // The choice relies on the title recorded when the popup opened,
                                // not on a fresh database check.
                                if (charSequence.equals(getString(R.string.option_set_favorite))){
                                    databaseHandler.AddtoFavorite(new ItemRadio(obj.getRadio_id(), obj.getRadio_name(), obj.getRadio_image(), obj.getRadio_url(), obj.getCategory_name()));
                                    Toast.makeText(getActivity(), getString(R.string.favorite_added), Toast.LENGTH_SHORT).show();
                                    mAdapterFavorite.notifyDataSetChanged();
                                }  else if (charSequence.equals(getString(R.string.option_unset_favorite))){
                                    databaseHandler.RemoveFav(new ItemRadio(obj.getRadio_id()));
                                    Toast.makeText(getActivity(), getString(R.string.favorite_removed), Toast.LENGTH_SHORT).show();
                                    // Rebuilds the whole fragment view so the removed station
                                    // drops out of the list.
                                    refreshFragment();
                                    mAdapterFavorite.notifyDataSetChanged();
                                }
                                return true;
                            default:
                        }
                        return false;
                    }
                });
                popup.show();
                // The title is set after show(). A favorites row with this id makes the item offer
                // removal; no row makes it offer adding.
                databaseHandler = new DatabaseHandler(getActivity());
                List<ItemRadio> data = databaseHandler.getFavRow(obj.getRadio_id());
                if (data.size() == 0) {
                    popup.getMenu().findItem(R.id.menu_context_favorite).setTitle(R.string.option_set_favorite);
                    charSequence = popup.getMenu().findItem(R.id.menu_context_favorite).getTitle();
                } else if (data.get(0).getRadio_id().equals(obj.getRadio_id())){
                    popup.getMenu().findItem(R.id.menu_context_favorite).setTitle(R.string.option_unset_favorite);
                    charSequence = popup.getMenu().findItem(R.id.menu_context_favorite).getTitle();
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Detaching and then attaching destroys and recreates the fragment's view, which reruns
     * onCreateView, onStart and onResume. getFragmentManager must be non-null, so the fragment has
     * to be attached.
     */
    public void refreshFragment() {
        getFragmentManager().beginTransaction()
                .detach(this)
                .attach(this)
                .commit();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears items already in the menu, so this fragment's menu holds only the search action.
        menu.clear();
        inflater.inflate(R.menu.menu_search_action, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == R.id.search) {

            // Search opens in the parent fragment's manager, so this fragment must be nested
            // inside another. The parent is hidden rather than removed, and its back stack entry
            // brings it back.
            FragmentManager frgManager = getParentFragment().getFragmentManager();
            Fragment searchFragment = new FragmentSearch();

            searchFragment.setEnterTransition(new Slide(Gravity.BOTTOM));
            searchFragment.setExitTransition(new Slide(Gravity.TOP));

            FragmentTransaction ft = frgManager.beginTransaction();
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            ft.hide(getParentFragment());
            ft.add(R.id.fragment_container, searchFragment, getString(R.string.menu_search));
            ft.addToBackStack(getString(R.string.menu_search));
            ft.commit();

            return true;
        }

        if (item.getItemId() == R.id.search) {
            ((MainActivity) getActivity()).openTimeDialog();
        }

        return false;
    }

}
