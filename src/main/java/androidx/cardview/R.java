package androidx.cardview;

public final class R {
  private R() {}

  public static final class attr {
    /** cardBackgroundColor */
    public static final int cardBackgroundColor = 2130903162;

    /** cardCornerRadius */
    public static final int cardCornerRadius = 2130903163;

    /** cardElevation */
    public static final int cardElevation = 2130903164;

    /** cardMaxElevation */
    public static final int cardMaxElevation = 2130903166;

    /** cardPreventCornerOverlap */
    public static final int cardPreventCornerOverlap = 2130903167;

    /** cardUseCompatPadding */
    public static final int cardUseCompatPadding = 2130903168;

    public static final int cardViewStyle = 2130903169;

    /** contentPadding */
    public static final int contentPadding = 2130903252;

    /** contentPaddingBottom */
    public static final int contentPaddingBottom = 2130903253;

    /** contentPaddingLeft */
    public static final int contentPaddingLeft = 2130903254;

    /** contentPaddingRight */
    public static final int contentPaddingRight = 2130903255;

    /** contentPaddingTop */
    public static final int contentPaddingTop = 2130903256;

    private attr() {}
  }

  public static final class color {
    public static final int cardview_dark_background = 2131034157;

    public static final int cardview_light_background = 2131034158;

    public static final int cardview_shadow_end_color = 2131034159;

    public static final int cardview_shadow_start_color = 2131034160;

    private color() {}
  }

  public static final class dimen {
    public static final int cardview_compat_inset_shadow = 2131099734;

    public static final int cardview_default_elevation = 2131099735;

    public static final int cardview_default_radius = 2131099736;

    private dimen() {}
  }

  public static final class style {
    public static final int Base_CardView = 2131755026;

    public static final int CardView = 2131755237;

    public static final int CardView_Dark = 2131755238;

    public static final int CardView_Light = 2131755239;

    private style() {}
  }

  public static final class styleable {
    /** android:minHeight
     * @attr name android:minHeight
     */
    public static final int CardView_android_minHeight = 1;

    /** android:minWidth
     * @attr name android:minWidth
     */
    public static final int CardView_android_minWidth = 0;

    /**
     * The CardView_cardBackgroundColor attribute's value can be found in the {@link #CardView}
     * array.
     *
     * <p>Attribute name:
     * <code>cardBackgroundColor</code>
     * @attr name cardBackgroundColor
     */
    public static final int CardView_cardBackgroundColor = 2;

    /**
     * The CardView_cardCornerRadius attribute's value can be found in the {@link #CardView} array.
     *
     * <p>Attribute name:
     * <code>cardCornerRadius</code>
     * @attr name cardCornerRadius
     */
    public static final int CardView_cardCornerRadius = 3;

    /**
     * The CardView_cardElevation attribute's value can be found in the {@link #CardView} array.
     *
     * <p>Attribute name:
     * <code>cardElevation</code>
     * @attr name cardElevation
     */
    public static final int CardView_cardElevation = 4;

    /**
     * The CardView_cardMaxElevation attribute's value can be found in the {@link #CardView} array.
     *
     * <p>Attribute name:
     * <code>cardMaxElevation</code>
     * @attr name cardMaxElevation
     */
    public static final int CardView_cardMaxElevation = 5;

    /**
     * The CardView_cardPreventCornerOverlap attribute's value can be found in the {@link #CardView}
     * array.
     *
     * <p>Attribute name:
     * <code>cardPreventCornerOverlap</code>
     * @attr name cardPreventCornerOverlap
     */
    public static final int CardView_cardPreventCornerOverlap = 6;

    /**
     * The CardView_cardUseCompatPadding attribute's value can be found in the {@link #CardView}
     * array.
     *
     * <p>Attribute name:
     * <code>cardUseCompatPadding</code>
     * @attr name cardUseCompatPadding
     */
    public static final int CardView_cardUseCompatPadding = 7;

    /**
     * The CardView_contentPadding attribute's value can be found in the {@link #CardView} array.
     *
     * <p>Attribute name:
     * <code>contentPadding</code>
     * @attr name contentPadding
     */
    public static final int CardView_contentPadding = 8;

    /**
     * The CardView_contentPaddingBottom attribute's value can be found in the {@link #CardView}
     * array.
     *
     * <p>Attribute name:
     * <code>contentPaddingBottom</code>
     * @attr name contentPaddingBottom
     */
    public static final int CardView_contentPaddingBottom = 9;

    /**
     * The CardView_contentPaddingLeft attribute's value can be found in the {@link #CardView} array.
     *
     * <p>Attribute name:
     * <code>contentPaddingLeft</code>
     * @attr name contentPaddingLeft
     */
    public static final int CardView_contentPaddingLeft = 10;

    /**
     * The CardView_contentPaddingRight attribute's value can be found in the {@link #CardView}
     * array.
     *
     * <p>Attribute name:
     * <code>contentPaddingRight</code>
     * @attr name contentPaddingRight
     */
    public static final int CardView_contentPaddingRight = 11;

    /**
     * The CardView_contentPaddingTop attribute's value can be found in the {@link #CardView} array.
     *
     * <p>Attribute name:
     * <code>contentPaddingTop</code>
     * @attr name contentPaddingTop
     */
    public static final int CardView_contentPaddingTop = 12;

    /** Attributes that can be used with a CardView.
     *
     *
     * <p>
     * Includes the following attributes:</p>
     *
     * <table>
     * <colgroup align="left" />
     * <colgroup align="left" />
     * <tr><th>Attribute</th><th>Description</th></tr>
     * <tr><td>{@link #CardView_android_minWidth android:minWidth}</td><td></td></tr>
     * <tr><td>{@link #CardView_android_minHeight android:minHeight}</td><td></td></tr>
     * <tr><td>{@link #CardView_cardBackgroundColor cardBackgroundColor}</td><td></td></tr>
     * <tr><td>{@link #CardView_cardCornerRadius cardCornerRadius}</td><td></td></tr>
     * <tr><td>{@link #CardView_cardElevation cardElevation}</td><td></td></tr>
     * <tr><td>{@link #CardView_cardMaxElevation cardMaxElevation}</td><td></td></tr>
     * <tr><td>{@link #CardView_cardPreventCornerOverlap cardPreventCornerOverlap}</td><td></td></tr>
     * <tr><td>{@link #CardView_cardUseCompatPadding cardUseCompatPadding}</td><td></td></tr>
     * <tr><td>{@link #CardView_contentPadding contentPadding}</td><td></td></tr>
     * <tr><td>{@link #CardView_contentPaddingBottom contentPaddingBottom}</td><td></td></tr>
     * <tr><td>{@link #CardView_contentPaddingLeft contentPaddingLeft}</td><td></td></tr>
     * <tr><td>{@link #CardView_contentPaddingRight contentPaddingRight}</td><td></td></tr>
     * <tr><td>{@link #CardView_contentPaddingTop contentPaddingTop}</td><td></td></tr>
     * </table>
     * @see #CardView_android_minHeight
     * @see #CardView_android_minWidth
     * @see #CardView_cardBackgroundColor
     * @see #CardView_cardCornerRadius
     * @see #CardView_cardElevation
     * @see #CardView_cardMaxElevation
     * @see #CardView_cardPreventCornerOverlap
     * @see #CardView_cardUseCompatPadding
     * @see #CardView_contentPadding
     * @see #CardView_contentPaddingBottom
     * @see #CardView_contentPaddingLeft
     * @see #CardView_contentPaddingRight
     * @see #CardView_contentPaddingTop
     */
    public static final int[] CardView = {
      0x0101013f, 0x01010140, 0x7f03007a, 0x7f03007b, 0x7f03007c, 0x7f03007e, 0x7f03007f, 0x7f030080, 0x7f0300d4, 0x7f0300d5, 0x7f0300d6, 0x7f0300d7, 0x7f0300d8
    };

    private styleable() {}
  }
}
