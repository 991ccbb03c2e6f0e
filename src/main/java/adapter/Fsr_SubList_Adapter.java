/*
 * Binds each Item to a row showing its title, phone, address and email, with a menu icon that
 * opens Call_Close_Detail for that row. getView inflates a row and caches its views in a
 * ViewHolder tag only when no recycled view is given. Text and fonts are refilled on every bind.
 * The popup passes the item's id under the "empid" extra. getCount reads the list handed to the
 * constructor.
 */
package adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import fennotix.servicemanager.R;
import fennotix.servicemanager.manager_activity.Call_Close_Detail;

import java.util.ArrayList;

@SuppressWarnings("unchecked")
public class Fsr_SubList_Adapter extends ArrayAdapter implements android.view.View.OnClickListener {

    Context context;
    ArrayList<Item> fsr_subsub_list;
    LayoutInflater vi;
    int Resource;

    public Fsr_SubList_Adapter(Context context, int resource, ArrayList objects) {
        super(context, resource, objects);

        // The raw list is kept as ArrayList<Item>, so every element must be an Item or reading it
        // in getView throws a ClassCastException.
        fsr_subsub_list = objects;
        Resource = resource;
        this.context = context;

        vi = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        if (convertView == null) {
            convertView = vi.inflate(Resource, parent, false);

            holder = new ViewHolder();
            // Views are looked up only for newly inflated rows; recycled rows get the same holder
            // back from the tag set below.
            holder.imageView= (ImageView) convertView.findViewById(R .id.imageView73);
            holder.employee_name= (TextView) convertView.findViewById(R .id.textView135);
            // This id comes from the design support library's R, not the app's R. The row layout
            // must hold a view with that id, or employee_address is null and setText fails on
            // bind.
            holder.employee_address= (TextView) convertView.findViewById(android.support.design.R.id.add);
            holder.email= (TextView) convertView.findViewById(R .id.dj);
            holder.mobile= (TextView) convertView.findViewById(R .id.mob);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Item rowItem = fsr_subsub_list.get(position);
        // Captured as final so the menu listener opens the employee this row showed when it was
        // bound; the next bind of a recycled row attaches a new listener.
        final String Empid=rowItem.getId();

        Log.e("empid",rowItem.getId());

        // The item's title is what appears as the employee name.
        holder.employee_name.setText(rowItem.getTitle());
        holder.mobile.setText(rowItem.getContactPhoneNumber());
        holder.employee_address.setText(rowItem.getAddress());
        holder.email.setText(rowItem.getEmailAddress());
        // Each of the four fonts is loaded from assets on every bind.
        holder.employee_name.setTypeface(Typeface.createFromAsset(context.getAssets(),  "roboto_light.ttf"));
        holder.mobile.setTypeface(Typeface.createFromAsset(context.getAssets(),  "roboto_light.ttf"));
        holder.employee_address.setTypeface(Typeface.createFromAsset(context.getAssets(),  "roboto_light.ttf"));
        holder.email.setTypeface(Typeface.createFromAsset(context.getAssets(),  "roboto_light.ttf"));


        final   ViewHolder finalHolder = holder;
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PopupMenu popmenu=new PopupMenu(context, finalHolder.imageView);
                popmenu.getMenuInflater().inflate(R.menu.dua_popup_menu,popmenu.getMenu());
                popmenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    // The chosen item is not inspected, so every menu entry opens the same screen.
                    // NEW_TASK lets startActivity work with a context that is not an Activity.
                    public boolean onMenuItemClick(MenuItem item) {
                        Intent i = new Intent(context, Call_Close_Detail.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.putExtra("empid", Empid);
                        context.startActivity(i);

                        return true;
                    }
                });
                popmenu.show();
            }
        });


        return convertView;
    }

    @Override
    public int getCount() {
        return fsr_subsub_list.size();
    }

    @Override
    public void onClick(View v) {

        Integer.parseInt(v.getTag().toString());
    }

    public class ViewHolder {
        public TextView employee_name, employee_address, mobile,email;
        public ImageView imageView;

    }

}
