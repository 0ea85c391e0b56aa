/*
 * Shows the images saved in the app's folder as a three-column grid and deletes the ones marked in
 * a shared flag map. bindView asks for the storage permission or fills the shared list
 * Utils.IMAGE_GALLERY through fetchImage. It then sorts the list, builds the flag map and passes
 * list, view mode and map to CreationAdapterChange. The close icon returns to view mode. The
 * delete button removes files whose flag is false and restarts the activity so the grid is
 * rebuilt. When the permission is granted later, recreate runs bindView again.
 */
package com.evtaza.pixeleffectart.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.formats.NativeAd;
import com.evtaza.pixeleffectart.R;
import com.evtaza.pixeleffectart.adapter.CreationAdapterChange;
import com.evtaza.pixeleffectart.utils.TinyDB;
import com.evtaza.pixeleffectart.utils.Utils;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;

public class MyCreationActivity extends Activity implements AdapterView.OnItemClickListener {

    private static final int MY_REQUEST_CODE = 5;
    public FloatingActionButton fabDelete;
    public ImageView ic_Close;
    private NativeAd nativeAd;
    private ImageView icBack;
    /**
     * Maps each grid position to a flag; every position starts true, and fabDelete deletes the
     * files at positions whose flag is false. The adapter receives this same map.
     */
    private HashMap<Integer, Boolean> isClicked = new HashMap<>();
    /**
     * Size of Utils.IMAGE_GALLERY when the grid was built; the close and delete loops walk
     * positions 0 to imageCount - 1.
     */
    private int imageCount;
    private boolean VIEW_MODE;
    private CreationAdapterChange mAdapter;
    private RecyclerView photoGrid;
    private LinearLayout new_linearLayoutAdd;
    TextView noImage;
    TinyDB tinyDB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);

        bindView();
    }

    private void bindView() {
        tinyDB = new TinyDB(this);
        // The screen starts in view mode; the flag is passed to the adapter and restored by
        // ic_Close.
        VIEW_MODE = true;
        new_linearLayoutAdd = findViewById(R.id.new_linearLayoutAdd);
        noImage = findViewById(R.id.novideoimage);
        icBack = findViewById(R.id.icBack);
        ic_Close = findViewById(R.id.ic_Close);
        fabDelete = findViewById(R.id.fabDelete);
        icBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The close icon and delete button start hidden, and ic_Close hides them again when
        // tapped.
        ic_Close.setVisibility(View.INVISIBLE);
        fabDelete.hide();

        Log.e("TAG", "bindView: facebook");


        photoGrid = findViewById(R.id.photosGridView);
        // fetchImage runs only when the permission is already granted. Otherwise Utils.IMAGE_GALLERY
        // keeps whatever it held before until the grant rebuilds this screen.
        getImage();

        // The empty check runs before sorting, which does not change the size.
        if (Utils.IMAGE_GALLERY.size() > 0) {
            noImage.setVisibility(View.GONE);
            photoGrid.setVisibility(View.VISIBLE);
        } else {
            noImage.setVisibility(View.VISIBLE);
            photoGrid.setVisibility(View.GONE);
        }

        // Paths are sorted as strings and then reversed, giving descending order: for example
        // a_2.jpg comes before a_1.jpg.
        Collections.sort(Utils.IMAGE_GALLERY);
        Collections.reverse(Utils.IMAGE_GALLERY);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3, LinearLayoutManager.VERTICAL, false);
        photoGrid.setLayoutManager(gridLayoutManager);

        imageCount = Utils.IMAGE_GALLERY.size();
        for (int i = 0; i < imageCount; i++) {
            isClicked.put(i, true);
        }

        mAdapter = new CreationAdapterChange(this, Utils.IMAGE_GALLERY, VIEW_MODE, isClicked);
        photoGrid.setAdapter(mAdapter);

        ic_Close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back to view mode: the adapter's flag is updated directly, and every position is
                // marked true again, so nothing stays marked for deletion.
                VIEW_MODE = true;
                mAdapter.VIEW_MODE = VIEW_MODE;
                ic_Close.setVisibility(View.INVISIBLE);
                fabDelete.hide();
                for (int j = 0; j < imageCount; j++) {
                    isClicked.put(j, true);
                }
                mAdapter.notifyDataSetChanged();
            }
        });

        fabDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With three images and flags {0: true, 1: false, 2: true}, only the file at
                // position 1 is deleted; the result of delete is not checked.
                for (int i1 = 0; i1 < imageCount; i1++) {
                    if (!isClicked.get(i1)) {
                        new File(Utils.IMAGE_GALLERY.get(i1)).delete();
                    }
                }
                // The screen then restarts in a new task with the old task cleared, so the grid is
                // rebuilt from the folder.
                Intent intent = new Intent(MyCreationActivity.this, MyCreationActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        });
    }

    private void getImage() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                fetchImage();
            } else if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, MY_REQUEST_CODE);
            }
        } else {
            fetchImage();
        }
    }

    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        if (requestCode == MY_REQUEST_CODE) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Builds the screen again, which now lists the images.
                recreate();
            } else if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                // A denial asks again at once, for as long as the permission is still missing.
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, MY_REQUEST_CODE);
            }
        }

    }

    private void fetchImage() {
        // The shared list is emptied first so images are not listed twice; bindView reads it right
        // after this returns, from the folder under /mnt/sdcard named by Utils.Edit_Folder_name.
        Utils.IMAGE_GALLERY.clear();
        Collections.reverse(Utils.IMAGE_GALLERY);
        Utils.listAllImages(new File("/mnt/sdcard/" + Utils.Edit_Folder_name + "/"));
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

    }
}
