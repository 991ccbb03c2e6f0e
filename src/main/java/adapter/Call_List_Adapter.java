/*
 * Binds each CallList entry to a row that shows its name, date and mobile number, and lets the
 * user open the close-detail screen for that call. getView reuses a recycled row through the
 * ViewHolder kept in the view's tag and fills the text fields from the list item at that position.
 * It also attaches a popup menu to the option icon. Choosing any item in that menu starts
 * Call_Close_Detail with the row's id under the "callid" extra. getCount reads the same list
 * object passed to the constructor.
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
public class Call_List_Adapter extends ArrayAdapter implements android.view.View.OnClickListener {

    Context context;
    ArrayList<CallList> callArrayList;
    LayoutInflater vi;
    int Resource;
    String name,indetail,city,status,product,text,visit,reason;

    /**
     * The raw list is assigned to an ArrayList<CallList> field, so its items must be CallList
     * objects; anything else fails with a ClassCastException when getView reads it.
     */
    public Call_List_Adapter(Context context, int resource, ArrayList objects) {
        super(context, resource, objects);

        callArrayList = objects;
        Resource = resource;
        this.context = context;

        vi = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // findViewById runs only when a new row is inflated, and recycled rows bring their holder
        // in the tag, so the tag must be set before a new row is returned.
        final ViewHolder holder;
        if (convertView == null) {
            convertView = vi.inflate(Resource, parent, false);

            holder = new ViewHolder();
            holder.brand = (TextView) convertView.findViewById(R.id.textView138);
            holder.dop= (TextView) convertView.findViewById(R.id.enddate);
            holder.msg= (TextView) convertView.findViewById(R.id.textView135);
            holder.option= (ImageView) convertView.findViewById(R .id.imageView73);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CallList rowItem = callArrayList.get(position);
        // Captured as final so the menu listener below opens the call this row showed when it was
        // bound; a recycled row gets a fresh listener on its next bind, which replaces this one.
        final String Callid=rowItem.getId();

        Log.e("ccc",Callid);

        holder.brand.setText(rowItem.getName());
        holder.dop.setText(rowItem.getDate());
        holder.msg.setText(rowItem.getMobile());
        // The font is loaded from assets on every bind, once for each of the three text fields.
        holder.brand.setTypeface(Typeface.createFromAsset(context.getAssets(),  "roboto_light.ttf"));
        holder.dop.setTypeface(Typeface.createFromAsset(context.getAssets(),  "roboto_light.ttf"));
        holder.msg.setTypeface(Typeface.createFromAsset(context.getAssets(),  "roboto_light.ttf"));



        final   ViewHolder finalHolder = holder;
        holder.option.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PopupMenu popmenu=new PopupMenu(context, finalHolder.option);
                popmenu.getMenuInflater().inflate(R.menu.dua_popup_menu,popmenu.getMenu());
                popmenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    // The clicked item is never inspected, so every entry in the menu leads to the
                    // same screen.
                    public boolean onMenuItemClick(MenuItem item) {
                        Intent i = new Intent(context, Call_Close_Detail.class);
                        // NEW_TASK lets startActivity be called with a context that is not an
                        // Activity.
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.putExtra("callid", Callid);
                        Log.e("ccc",Callid);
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
        return callArrayList.size();
    }

    @Override
    public void onClick(View v) {

        Integer.parseInt(v.getTag().toString());
    }

    public class ViewHolder {
        public TextView brand, dop, msg,categery;
        public ImageView option;

    }

}
