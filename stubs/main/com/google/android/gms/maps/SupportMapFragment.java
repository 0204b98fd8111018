// Stand-in for Google Play services (maps): a plain map surface that renders nothing. It holds a
// view with id 1 whose parent also holds the my-location button (id 2), and hands one GoogleMap
// to each callback on the main thread once its view exists.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {
    private final List<OnMapReadyCallback> pending = new ArrayList<>();
    private GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout surface = new FrameLayout(inflater.getContext());
        View tiles = new View(inflater.getContext());
        tiles.setId(1);
        ImageButton myLocationButton = new ImageButton(inflater.getContext());
        myLocationButton.setId(2);
        myLocationButton.setVisibility(View.GONE);
        surface.addView(tiles, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        surface.addView(myLocationButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        map = new GoogleMap(surface, myLocationButton);
        return surface;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        deliver();
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        pending.add(callback);
        deliver();
    }

    private void deliver() {
        if (map == null) return;
        final GoogleMap readyMap = map;
        for (final OnMapReadyCallback callback : pending) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onMapReady(readyMap);
                }
            });
        }
        pending.clear();
    }
}
