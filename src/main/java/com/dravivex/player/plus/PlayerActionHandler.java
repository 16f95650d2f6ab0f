package com.dravivex.player.plus;

class PlayerActionHandler implements ConfigLoadedListener
{
  final Player player;


  PlayerActionHandler(final Player player)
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
