/*
 * Binds a list of logged points into rows that show a name, coordinates, an address and a small
 * map with a coloured marker, and lets the user edit, delete or play audio for a point.
 * onBindViewHolder hands each row its point and position, and the row's map draws the marker when
 * it is ready and again on each rebind. Audio uses one static MediaPlayer shared by every row and
 * every adapter instance, and oldMediaIV remembers which row's icon belongs to the playing clip.
 * The manage dialog opens the house or POI editor for a result through the hosting Activity, and
 * deletion removes the point from the database before removing it from the list.
 */
package com.zalroto.mapmypakistan.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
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
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.zalroto.mapmypakistan.Activity.EditHouseActivity;
import com.zalroto.mapmypakistan.Activity.EditPOIActivity;
import com.zalroto.mapmypakistan.Activity.MainActivity;
import com.zalroto.mapmypakistan.Database.DbHelper;
import com.zalroto.mapmypakistan.Model.PointItem;
import com.zalroto.mapmypakistan.R;

import java.util.List;

public class LogPointsAdapter extends RecyclerView.Adapter<LogPointsAdapter.MyViewHolder> {
    /**
     * The caller's list, not a copy, so addItem and removeItem change what the caller holds too.
     */
    private List<PointItem> mUserPointsItems;
    FragmentManager mFragmentManager;
    private LayoutInflater mLayoutInflater;
    /**
     * Must be an Activity, because the manage dialog casts it to start editors for a result.
     */
    Context context;
     /**
      * Play icon of the row that last pressed play; it is set back to the play image when another
      * row starts audio or stop is pressed.
      */
     ImageView oldMediaIV = null;
    private static final float ZOOM_LEVEL = 15;

    /**
     * Static, so one clip plays at a time across all rows and adapter instances; it outlives row
     * recycling and is replaced by each new playback.
     */
    private  static MediaPlayer mediaPlayer = null;
    private static final String[] STRINGS = new String[]{ "Option1Option1Option1Option1", "Option2" };

    public LogPointsAdapter(List<PointItem> unitItems, Context context, FragmentManager fm) {
        this.context = context;
        this.mUserPointsItems = unitItems;
        this.mFragmentManager = fm;
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * Stops only a player that is playing and does not release it; the next playAudioFile call
     * releases it.
     */
    private void stopAudio(MediaPlayer player) {

        if (player != null && player.isPlaying()) {

            player.stop();
        }
    }
    /**
     * Any earlier player is stopped and released before the new one is created. For audio
     * points, the point's local path holds the audio file. If creating or starting fails, the
     * exception is caught and the icon goes back to "play".
     */
    private void playAudioFile(final int i, final ImageView mPlayAudioIV) {

        // Looked up by the position stored at bind time, so it names the right point only while
        // the list has not shifted since that bind.
        PointItem tempItem = mUserPointsItems.get(i);
        try {
            if(mediaPlayer != null){
                mediaPlayer.stop();
                mediaPlayer.reset();
                mediaPlayer.release();
                mPlayAudioIV.setImageResource(android.R.drawable.ic_media_play);
                mediaPlayer = null;
            }
            mPlayAudioIV.setImageResource(android.R.drawable.ic_media_pause);
            mediaPlayer = MediaPlayer.create(context, Uri.parse(tempItem.getPointImageLocalPath()));
            mediaPlayer.start();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){
                @Override
                public void onCompletion(MediaPlayer m){
                    mPlayAudioIV.setImageResource(android.R.drawable.ic_media_play);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            mPlayAudioIV.setImageResource(android.R.drawable.ic_media_play);
            Toast.makeText(context,"Error Playing Audio",Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.custom_my_points_layout, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The holder stores this position, and its click handlers use it later to find the point.
        holder.setData(mUserPointsItems.get(position),position);
        holder.setListners();
    }

    @Override
    public int getItemCount() {
        return mUserPointsItems.size();
    }

    /**
     * Rows from the insert position onward rebind, so each later holder picks up its new, higher
     * stored position.
     */
    public void addItem(int position, PointItem _item) {

        mUserPointsItems.add(position,_item);
        notifyItemInserted(position);
        notifyItemRangeChanged(position, mUserPointsItems.size());
    }

    /**
     * Later items shift down by one, and the ranged change rebinds them so their stored positions
     * follow; removing position 2 of 5 leaves 4 items, and the rows now at 2 and 3 rebind.
     */
    public void removeItem(int position) {
        mUserPointsItems.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, mUserPointsItems.size());
    }

    /**
     * pos is fixed when the dialog opens, and the choice acts on whatever point is at that index
     * when it is clicked. Choices are matched by their label text, so changing a label in the
     * array also needs the matching comparison changed.
     */
    public void showManagePOI_Dialog(final int pos){
        final CharSequence[] items = {"Edit POI","Remove POI","Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Manage POI");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("Edit POI"))
                {
                    // "House" points go to the house editor with request code EDIT_HOUSE, and
                    // every other category goes to the POI editor with EDIT_POI, so the host
                    // activity can tell which editor returned.
                    if(mUserPointsItems.get(pos).getPointCategory().equals("House")){
                        Intent intent = new Intent(context, EditHouseActivity.class);
                        Bundle bundle = new Bundle();
                        // Sent under the key LOG_POINT; putParcelable requires PointItem to
                        // implement Parcelable.
                        bundle.putParcelable("LOG_POINT", mUserPointsItems.get(pos));
                        intent.putExtras(bundle);
                        ((Activity) (context)).startActivityForResult(intent, MainActivity.EDIT_HOUSE);
                    }
                    else{
                        Intent intent = new Intent(context, EditPOIActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("LOG_POINT", mUserPointsItems.get(pos));
                        intent.putExtras(bundle);
                        ((Activity) (context)).startActivityForResult(intent, MainActivity.EDIT_POI);
                    }
                }
                else if (items[item].equals("Remove POI"))
                {
                    new AlertDialog.Builder(context)
                            .setTitle("Are you sure you want to delete POI from log ..?")
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // The database row is deleted by its local ID before the list
                                    // entry goes, because removeItem(pos) shifts the list and the
                                    // index would then name a different point.
                                    DbHelper dbHelper = new DbHelper(context);
                                    dbHelper.deleteFromLogTableWithID(mUserPointsItems.get(pos).getLocalID());
                                    Toast.makeText(context,"POI Deleted Successfully",Toast.LENGTH_SHORT).show();
                                    removeItem(pos);
                                    // After the ranged notifications, a full refresh makes every
                                    // visible row rebind with its new position.
                                    notifyDataSetChanged();
                                    dialog.dismiss();
                                }
                            })
                            .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                   dialog.dismiss();
                                }
                            })
                            .show();


                }
                else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }

            }
        });

        builder.show();
    }


    /**
     * Holds one row. Its map gets a marker once the map is ready, and again on each bind.
     */
    class MyViewHolder extends RecyclerView.ViewHolder implements  View.OnClickListener,OnMapReadyCallback{

        TextView placeNameTV,latLngTV,addressTV;
        LinearLayout mainRowLL;
        MapView mMapView;
        GoogleMap mMap;
        /**
         * Index from the latest bind; the edit and audio handlers use it to find their point.
         */
        int position;
        PointItem unitItem;
        ImageView mEditPointIV,mPlayAudioIV,mStopAudioIV;

        public MyViewHolder(View itemView) {
            super(itemView);
            placeNameTV = (TextView) itemView.findViewById(R.id.myPoints_placeNameTV);
            latLngTV = (TextView) itemView.findViewById(R.id.myPoints_LatLngTV);
            addressTV = (TextView) itemView.findViewById(R.id.myPoints_addressTV);
            mEditPointIV = (ImageView) itemView.findViewById(R.id.editPointIV);
            mPlayAudioIV = (ImageView) itemView.findViewById(R.id.playAudioIV);
            mStopAudioIV = (ImageView) itemView.findViewById(R.id.stopAudioIV);
            mEditPointIV.setVisibility(View.VISIBLE);
            mMapView = (MapView) itemView.findViewById(R.id.myPoints_mapview_litemode);
            // A MapView outside a fragment needs its lifecycle calls forwarded by hand. It is
            // created with no saved state and resumed at once, then asks for its map, and
            // onMapReady receives it later.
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
            // a recycled row's map and buttons move to the new point
            if (mMap != null) {
                mMap.clear();
                onMapReady(mMap);
            }
        }

        /**
         * Called on every bind; each button keeps only one listener, so setting it again replaces
         * the old one.
         */
        public void setListners() {
            mEditPointIV.setOnClickListener(this);
            mPlayAudioIV.setOnClickListener(this);
            mStopAudioIV.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {

            int id = v.getId();
            switch (id)
            {
                case R.id.editPointIV:
                    showManagePOI_Dialog(position);
                    break;
                case R.id.playAudioIV:
                    // Before this row plays, the previous row's icon goes back to play, because
                    // playAudioFile stops that row's clip.
                    if(oldMediaIV != null){
                        oldMediaIV.setImageResource(android.R.drawable.ic_media_play);
                    }
                    oldMediaIV = mPlayAudioIV;
                    playAudioFile(position,mPlayAudioIV);
                    break;
                case R.id.stopAudioIV:
                    // The row that last started audio gets its "play" icon back.
                    stopAudio(mediaPlayer);
                    if(oldMediaIV != null){
                        oldMediaIV.setImageResource(android.R.drawable.ic_media_play);
                    }
                    break;
            }
        }

        @Override
        public void onMapReady(GoogleMap googleMap) {
            // Initialising the maps library lets BitmapDescriptorFactory build the marker icons
            // below.
            MapsInitializer.initialize(context.getApplicationContext());
            googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            mMap = googleMap;
            BitmapDescriptor iconMarker = null;
            // Visibility is reset on each call because a recycled row keeps what was set for its
            // previous point.
            mPlayAudioIV.setVisibility(View.VISIBLE);
            // Marker colour follows the point. House is blue; otherwise a local path containing
            // .wav is orange and keeps the play button, any other non-empty path is green and
            // hides play, and an empty path is red. For example, a path ending in note.wav gives
            // orange.
            if(unitItem.getPointCategory().equals("House")){
                iconMarker = BitmapDescriptorFactory.fromResource(R.drawable.rsz_blue_dot_icon);
            }
            else{
                if(!unitItem.getPointImageLocalPath().equals("")){
                    if(unitItem.getPointImageLocalPath().contains(".wav")){
                        iconMarker = BitmapDescriptorFactory.fromResource(R.drawable.rsz_orange_dot_icon);
                    }
                    else{
                        iconMarker = BitmapDescriptorFactory.fromResource(R.drawable.rsz_green_dot_icon);
                        mPlayAudioIV.setVisibility(View.GONE);
                        mEditPointIV.setVisibility(View.VISIBLE);
                    }

                }
                else{
                    iconMarker = BitmapDescriptorFactory.fromResource(R.drawable.rsz_red_dot_icon);
                }
            }

            // Coordinates are stored as strings and parsed here, so a non-numeric value throws
            // NumberFormatException. The camera centres on the point and keeps the current zoom.
            LatLng latLng = new LatLng(Double.parseDouble(unitItem.getPointLatitude()), Double.parseDouble(unitItem.getPointLongitude()));
            googleMap.addMarker(new MarkerOptions().icon(iconMarker).position(latLng));
            mMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));


        }
    }

}
