/*
 * Shows a searchable list of locations and hands the tapped one back to the activity that opened
 * the list. getFilter matches names against the search text over allLocations. Its result passes
 * through the shared SessionCredentials.currentLocations into locationList, and
 * notifyDataSetChanged then rebinds every row. Each row loads a flag image with Picasso. Tapping a
 * row clears LocationSet's static search box, marks vpnhome as neither connecting nor connected,
 * saves the location and finishes the activity with it.
 */
package com.elvoro.supervpn.vpnproxy.ui.location;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvoro.supervpn.vpnproxy.R;
import com.elvoro.supervpn.vpnproxy.modal.SetLocalPreferences;
import com.elvoro.supervpn.vpnproxy.ui.home.vpnhome;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.session.SessionCredentials;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists locations. allLocations keeps the list given at construction and is the base for every search;
 * locationList is what is shown and is replaced on each filter result.
 */
public class LocationAdapter extends RecyclerView.Adapter<LocationAdapter.MyViewHolder>
    {
        private Activity mContext;
        /**
         * Static, so one value is shared by every adapter instance; in this class it is written
         * only by a row click, with the tapped location's name.
         */
        public static String selectedName;
        public List<LocationItem> allLocations;
        public List<LocationItem> locationList;
        public LayoutInflater inflater;
        /**
         * Supplies the base URL for flag images and stores the chosen location.
         */
        public SetLocalPreferences setLocalPreferences;

        /**
         * Both fields start as the same list reference. Filtering never changes allLocations; it only
         * points locationList at a new list.
         */
        public LocationAdapter(Activity mContext, List<LocationItem> locations) {
            this.locationList = locations;
            this.allLocations = locationList;
            this.mContext = mContext;
            inflater = LayoutInflater.from(this.mContext);
            setLocalPreferences = new SetLocalPreferences(this.mContext);

        }

        /**
         * A new Filter is built on every call, and LocationSet calls this once per text change.
         * Android's Filter runs performFiltering on a worker thread and publishResults on the UI
         * thread, so locationList is only swapped on the UI thread.
         */
        public Filter getFilter() {
            return new Filter() {
                @Override
                public FilterResults performFiltering(CharSequence charSequence) {

                    String charString = charSequence.toString();
                    // Empty text restores the full list: currentLocations is pointed at
                    // allLocations itself, not at a copy.
                    if (charString.isEmpty()) {

                        Log.e("bbbbb", "charSequence2.." + charString);
                        SessionCredentials.currentLocations = allLocations;
                    } else {


                        Log.e("bbbbb", "else..");
                        ArrayList<LocationItem> arrayList = new ArrayList<>();

                        // A name matches if its lower-cased form contains the lower-cased query or
                        // the raw name contains the raw text; for example, query "GER" matches
                        // "Germany" through the lower-cased test. Matches keep the order of
                        // allLocations.
                        for (LocationItem location : allLocations) {

                            if (location.getName().toLowerCase().contains(charString.toLowerCase()) || location.getName().contains(charSequence)) {
                                arrayList.add(location);


                                Log.e("bbbbb", "arrayList  .size ..." + arrayList.size());
                                Log.e("bbbbb", "arrayList  ...." + arrayList);
                                Log.e("bbbbb", "mAlbumsOrg  ...." + allLocations.size());
                            }

                        }
                        // The shared list is written here, off the UI thread, and is written again
                        // in publishResults.
                        SessionCredentials.currentLocations = arrayList;

                        Log.e("bbbbb", "getlist   ...." + SessionCredentials.currentLocations);

                    }


                    FilterResults filterResults = new FilterResults();
                    // The result carries the same list reference as currentLocations, not a copy.
                    filterResults.values = SessionCredentials.currentLocations;
                    Log.e("bbbbb", "filterResults   " + filterResults);



                    return filterResults;

                }

                @Override
                public void publishResults(CharSequence charSequence, FilterResults filterResults) {

                    Log.e("bbbbb", "filterResults.valuesv  ...   " + filterResults.values);
                    Log.e("bbbbb", "filterResults.charSequence  ...   " + charSequence);
                    // LocationSet.onCreate builds its adapter from currentLocations whenever that
                    // list is non-empty, so the next location screen starts from whatever list was
                    // last published here.
                    SessionCredentials.currentLocations = (ArrayList<LocationItem>) filterResults.values;

                    locationList = SessionCredentials.currentLocations;


                    // The whole list is replaced at once, so every row is rebound rather than
                    // diffed.
                    notifyDataSetChanged();

                }


            };

        }
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The parent supplies layout params, but attachToRoot is false because RecyclerView
            // attaches the row itself.
            return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_location, parent, false));
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int i) {
            holder.txtCountryName.setText(locationList.get(i).getName());
            RequestCreator flagRequest = Picasso.get().load("https://" + setLocalPreferences.getBaseUrl() + "" + locationList.get(i).getImageUrl());
            // def_flag shows while the image loads and stays if the load fails.
            flagRequest.error(R.drawable.def_flag);
            flagRequest.placeholder(R.drawable.def_flag);
            flagRequest.into(holder.imgCountry , null);
            Picasso.get();


            holder.layout_cell.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // svSearchVideo is LocationSet's static field, set in its onCreate. Clearing
                    // its text fires that screen's TextWatcher, which filters with empty text and
                    // restores the full list.
                    LocationSet.svSearchVideo.clearFocus();
                    LocationSet.svSearchVideo.getText().clear();
                    LocationSet.svSearchVideo.clearFocus();
                    vpnhome.connecting = false;
                    vpnhome.connected = false;

                    // The choice is delivered two ways: saved in preferences, and returned with
                    // RESULT_OK under the "result" extra to an activity that started this one for
                    // a result.
                    setLocalPreferences.setUserLocation(locationList.get(i).getLocation());
                    Intent intent = new Intent();
                    intent.putExtra("result", locationList.get(i).getLocation());
                    mContext.setResult(Activity.RESULT_OK, intent);
                    mContext.finish();
                    // finish() does not end this method, so selectedName is still set. i is the position
                    // captured when the row was bound.
                    selectedName = locationList.get(i).getName();


                }
            });

        }


        @Override
        public int getItemCount() {
            // The count follows the filtered list, not allLocations.
            return locationList.size();
        }

        /**
         * Finds the row views once, when a row is inflated, so binding doesn't search the view
         * tree again.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            public RelativeLayout layout_cell;
            public ImageView imgCountry, image_range;
            public TextView txtCountryName;

            public MyViewHolder(View itemView) {
                super(itemView);
                layout_cell = itemView.findViewById(R.id.rel_item);
                imgCountry = itemView.findViewById(R.id.img_country);
                image_range = itemView.findViewById(R.id.image_range);
                txtCountryName = itemView.findViewById(R.id.txt_countryName);

            }

        }
    }
