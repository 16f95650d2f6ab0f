/*
 * Adapter over Player's static playlist that produces one inflated song row per entry, with the
 * row's "name" text set from that entry.
 */
package com.dravivex.player.plus;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

class PlaylistAdapter extends BaseAdapter
{
  final Player player;


  PlaylistAdapter(final Player player)
  {
    this.player = player;
  }


  @Override
  public int getCount()
  {
    return Player.playlist.size();
  }

  @Override
  public Object getItem(int position)
  {
    return Player.playlist.get(position);
  }

  @Override
  public long getItemId(int position)
  {
    // The position doubles as the id, so an item's id changes whenever entries move.
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    // A fresh row is inflated on every call, and convertView is not reused.
    RelativeLayout songLayout = (RelativeLayout) player.getLayoutInflater().inflate(R.layout.song, null);
    TextView text = (TextView) songLayout.findViewWithTag("name");
    // Each playlist entry is cast to CharSequence, so an entry of any other type throws
    // ClassCastException here.
    text.setText((CharSequence) Player.playlist.get(position));

    return songLayout;
  }

}
