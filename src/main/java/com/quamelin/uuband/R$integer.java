/*
 * Holds compile-time int constants for integer resources. Their values share the 0x7f0b prefix,
 * unlike the 0x7f0d values in R$id.
 */
package com.quamelin.uuband;

public final class R$integer {
  /**
   * Name order again differs from value order. abc_max_action_buttons holds 0x7f0b0000, below the
   * two duration entries listed above it.
   */
  public static final int abc_config_activityDefaultDur = 0x7f0b0001;
  public static final int abc_config_activityShortDur = 0x7f0b0002;
  public static final int abc_max_action_buttons = 0x7f0b0000;
  public static final int cancel_button_image_alpha = 0x7f0b0003;
  public static final int status_bar_notification_info_maxnum = 0x7f0b0004;
}
