/*
 * Lists the app's sections from the activity_000_classes array as tiles in a grid laid out by
 * ColumnGridLayoutManager. Each name is made absolute with the package name, the running screen's
 * own class is dropped, and each tile shows the label its activity has in the manifest. A tap
 * starts that section by class name through Navigator. Subclasses supply the title and whether
 * they are home; the layout is fixed here.
 */
package com.mivorio.dev623845.app692457;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen showing the app's sections as a grid of tiles, each titled with its activity's label.
 * Tapping a tile opens that section.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the theme is in place, and before findViewById, because it
        // sets the content view that holds the recycler.
        initActivity();
        // The screen's own class is left out of its entries.
        final List<String> sections = new ArrayList<String>();
        for (String name : getActivityClasses()) {
            // An entry "Gallery111082" becomes "com.mivorio.dev623845.app692457.Gallery111082",
            // the same form getClass().getName() gives.
            String className = getPackageName() + "." + name;
            if (!getClass().getName().equals(className)) {
                sections.add(className);
            }
        }
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new ColumnGridLayoutManager(this, 2));
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // The tile's root must be a TextView, since onBindViewHolder casts itemView to
                // one. Attach is false because the RecyclerView adds the view itself.
                View tile = LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_entry, parent, false);
                return new RecyclerView.ViewHolder(tile) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                final String section = sections.get(position);
                ((TextView) holder.itemView).setText(getSectionTitle(section));
                // A new listener is set on every bind, so a recycled tile opens the section it now
                // shows.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Navigator.launch(MivorioRecyclerActivity.this, new Intent().setClassName(MivorioRecyclerActivity.this, section));
                    }
                });
            }

            @Override
            public int getItemCount() {
                return sections.size();
            }
        });
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.dashboard_main);
    }

    private CharSequence getSectionTitle(String className) {
        PackageManager packageManager = getPackageManager();
        try {
            // loadLabel gives the activity's label, or the application's where the activity has
            // none. A class not found in the manifest shows its full name instead.
            return packageManager.getActivityInfo(new ComponentName(this, className), 0).loadLabel(packageManager);
        } catch (PackageManager.NameNotFoundException e) {
            return className;
        }
    }
}
