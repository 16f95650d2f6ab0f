/*
 * Adapter that lets a Player act as the ConfigLoadedListener handed to the config loader; it holds
 * only that Player.
 */
package com.dravivex.player.plus;

class PlayerConfigCallback implements ConfigLoadedListener
{
  final Player player;


  PlayerConfigCallback(final Player player)
  {
    this.player = player;
  }


  /**
   * Applies the configuration to the player once loading finishes.
   */
  @Override
  public void onConfigLoaded()
  {
    player.applyConfig();
  }
}
