/*
 * Binds a list of points into rows that show a name, coordinates, an address and a small map with
 * a default marker at the point. Each row stores the point and position it was last bound to, and
 * its map marks the point once ready and again whenever a recycled row is rebound. addItem and
 * removeItem change the caller's list in place and rebind the rows they affect. Only the edit icon
 * gets a click handler.
 */
package com.zalroto.mapmypakistan.Adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.zalroto.mapmypakistan.Model.PointItem;
import com.zalroto.mapmypakistan.R;

import java.util.List;

public class MyPointsAdapter extends RecyclerView.Adapter<MyPointsAdapter.MyViewHolder> {
    /**
     * The caller's list, not a copy, so edits made here and by the caller are shared.
     */
    private List<PointItem> mUserPointsItems;
    FragmentManager mFragmentManager;
    private LayoutInflater mLayoutInflater;
    Context context;

    public MyPointsAdapter(List<PointItem> unitItems, Context context, FragmentManager fm) {
        this.context = context;
        this.mUserPointsItems = unitItems;
        this.mFragmentManager = fm;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public MyPointsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.custom_my_points_layout, parent, false);
        return new MyPointsAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyPointsAdapter.MyViewHolder holder, int position) {
        holder.setData(mUserPointsItems.get(position),position);
        holder.setListners();
    }

    @Override
    public int getItemCount() {
        return mUserPointsItems.size();
    }

    public void addItem(int position, PointItem _item) {

        mUserPointsItems.add(position,_item);
        notifyItemInserted(position);
        // Rows from the insert position onward rebind, so each holder's stored position matches
        // its new index.
        notifyItemRangeChanged(position, mUserPointsItems.size());
    }

    public void removeItem(int position) {
        mUserPointsItems.remove(position);
        notifyItemRemoved(position);
        // Removal shifts later items down by one, and the ranged change rebinds them so their
        // stored positions follow.
        notifyItemRangeChanged(position, mUserPointsItems.size());
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements  View.OnClickListener,OnMapReadyCallback{

        TextView placeNameTV,latLngTV,addressTV;
        LinearLayout mainRowLL;
        MapView mMapView;
        GoogleMap mMap;
        int position;
        PointItem unitItem;
        ImageView mEditPointIV;

        public MyViewHolder(View itemView) {
            super(itemView);
            placeNameTV = (TextView) itemView.findViewById(R.id.myPoints_placeNameTV);
            latLngTV = (TextView) itemView.findViewById(R.id.myPoints_LatLngTV);
            addressTV = (TextView) itemView.findViewById(R.id.myPoints_addressTV);
            mMapView = (MapView) itemView.findViewById(R.id.myPoints_mapview_litemode);
            mEditPointIV = (ImageView) itemView.findViewById(R.id.editPointIV);
            // Lifecycle calls are forwarded to the MapView by hand with no saved state, then the
            // map is requested; onMapReady runs later with it.
            mMapView.onCreate(null);
            mMapView.onResume();
            mMapView.getMapAsync(this);

        }

        public void setData(PointItem _unitItem,int mPosition){
            placeNameTV.setText(_unitItem.getPointName());
            latLngTV.setText(_unitItem.getPointLatitude()+" , "+_unitItem.getPointLongitude());
            addressTV.setText(_unitItem.getPointAddress());
            position = mPosition;
            unitItem = _unitItem;
            // a recycled row's map moves to the new point
            if (mMap != null) {
                mMap.clear();
                onMapReady(mMap);
            }
        }

        public void setListners() {
            mEditPointIV.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            int id = v.getId();
            switch (id)
            {
                case R.id.editPointIV:
                    Toast.makeText(context, "To be done", Toast.LENGTH_SHORT).show();
                    break;
            }
        }

        @Override
        public void onMapReady(GoogleMap googleMap) {
            // Runs from the map callback and again from setData on rebind; mMap is kept on the
            // first call so later binds can clear and redraw the marker.
            MapsInitializer.initialize(context.getApplicationContext());
            googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            mMap = googleMap;

            // Latitude and longitude are strings and are parsed on every call. The camera centres
            // on the point and keeps the current zoom.
            LatLng latLng = new LatLng(Double.parseDouble(unitItem.getPointLatitude()), Double.parseDouble(unitItem.getPointLongitude()));
            googleMap.addMarker(new MarkerOptions().position(latLng));
            mMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));

        }
    }

}
