/*
 * Lists server address strings for a server-choice dialog, one row per string, each showing the
 * current enterprise's logo, the address and a check mark. getView compares each address with the
 * name given to the constructor, shows the check only on the equal row and then sets
 * selectedFound, which nothing here resets.
 */
package ak.im.ui.view;

import app.im.DrawableIds;
import app.im.LayoutIds;
import app.im.ViewIds;
import ak.im.sdk.manager.EnterpriseManager;
import ak.im.sdk.manager.GlideImageManager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class ApplyInfoAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private String logTag = ApplyInfoAdapter.class.getSimpleName();
    public static class ServerViewHolder {
        ImageView checkImage;
        TextView nameText;
        ImageView logoImage;


        public ServerViewHolder(View view) {
            super();
            logoImage = (ImageView) view
                    .findViewById(ViewIds.server_img);
            checkImage = (ImageView) view.findViewById(ViewIds.choose);
            nameText = (TextView) view.findViewById(ViewIds.server_name);
        }

    }
    /**
     * The caller's list is held by reference, not copied.
     */
    private ArrayList items;
    /**
     * Becomes true once a row equal to currentServer has been drawn, so it reflects only the rows
     * drawn so far.
     */
    public  boolean selectedFound = false;
    private String  currentServer;

    public ApplyInfoAdapter(Context context, ArrayList<String> list, String name){
        this.context = context;
        this.items = list;
        this.inflater = LayoutInflater.from(context);
        this.currentServer = name;
    }


    @Override public int getCount(){
        return items.size();
    }

    @Override public Object getItem(int i){
        return items.get(i);
    }

    @Override public long getItemId(int i){
        return i;
    }

    @Override public View getView(int i, View convertView, ViewGroup viewGroup){
        // A fresh row and holder are built on every call; convertView is not used.
        View view = inflater.inflate(
                LayoutIds.change_server_dialog_item, viewGroup, false);
        ServerViewHolder h = new ServerViewHolder(view);
        String serverAddress = (String) items.get(i);
        h.nameText.setText(serverAddress);
        // Every row loads the same logo URL of the current enterprise.
        GlideImageManager.getInstance().displayImage(EnterpriseManager.getInstance().getCurrentEnterpriseInfo().enterpriseLogoUrl, DrawableIds.beep_server, h.logoImage);

        // currentServer must not be null here; the match is exact string equality.
        if (currentServer.equals(serverAddress)) {
            h.checkImage.setVisibility(View.VISIBLE);
            this.selectedFound = true;
        } else {
            h.checkImage.setVisibility(View.GONE);
        }
        // The address is stored as the row's tag so code holding the row can read which server it
        // shows.
        view.setTag(serverAddress);
        return view;

    }
}
