/*
 * Gives typed access to the views of a layout rooted in an LCardView, which holds image and text
 * views, three ConstraintLayout Groups, a FixedRecyclerView and a BigVAvatar. The static bind
 * looks up 27 ids in a fixed order and casts each hit to its expected class. It then passes the
 * results, with the root, to the private constructor, which fills the public final fields. Some
 * field names differ from the ids they are read from, so each such field notes its id. An absent
 * id makes bind throw a NullPointerException naming the first id it missed.
 */
package com.brisazo.vision.vsnapp.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.brisazo.vision.vsnapp.R;
import com.brisazo.vision.vsnapp.support.widget.BigVAvatar;
import com.brisazo.vision.vsnapp.support.widget.FixedRecyclerView;

import www.linwg.org.lib.LCardView;

public final class FragmentShareBillAnchorBinding implements ViewBinding {

  @NonNull
  private final LCardView rootView;

  /**
   * Filled from the view with id img_bg.
   */
  @NonNull
  public final ImageView posterBackground;

  /**
   * Filled from the view with id QR_code_poster.
   */
  @NonNull
  public final ImageView qrCodePoster;

  /**
   * Must be a BigVAvatar under id anchor_avatar, or bind throws ClassCastException.
   */
  @NonNull
  public final BigVAvatar anchorAvatar;

  @NonNull
  public final ConstraintLayout contentContainer;

  @NonNull
  public final ConstraintLayout posterContainer;

  /**
   * Kept as plain View: bind does not cast divider_line, so any view class is accepted.
   */
  @NonNull
  public final View dividerLine;

  @NonNull
  public final FixedRecyclerView featureList;

  @NonNull
  public final ConstraintLayout forecastContainer;

  /**
   * A ConstraintLayout Group from id group_certificate. A Group applies its own visibility to
   * every view it references, so toggling it shows or hides that set together.
   */
  @NonNull
  public final Group certificateGroup;

  @NonNull
  public final Group fansClubGroup;

  @NonNull
  public final Group liveForecastGroup;

  @NonNull
  public final ImageView iconLiveForecast;

  @NonNull
  public final ImageView ivPoster;

  /**
   * Filled from the view with id tv1, not from an id matching this name.
   */
  @NonNull
  public final TextView anchorName;

  /**
   * Filled from the view with id tv_anchor_introduce.
   */
  @NonNull
  public final TextView anchorNumber;

  /**
   * Filled from the view with id tv3.
   */
  @NonNull
  public final TextView anchorDomain;

  /**
   * Filled from the view with id tv6.
   */
  @NonNull
  public final TextView desc;

  /**
   * Filled from the view with id tv_fans_count_hint.
   */
  @NonNull
  public final TextView descTop;

  @NonNull
  public final TextView liveForecastTheme;

  @NonNull
  public final TextView liveForecastTime;

  @NonNull
  public final TextView tvTextCertificate;

  /**
   * Parameters follow bind's lookup order, with the root given twice: first as rootView, and again
   * as root after posterContainer. bind passes the same cast object both times.
   */
  private FragmentShareBillAnchorBinding(@NonNull LCardView rootView,
      @NonNull ImageView posterBackground, @NonNull ImageView qrCodePoster,
      @NonNull BigVAvatar anchorAvatar, @NonNull ConstraintLayout contentContainer,
      @NonNull ConstraintLayout posterContainer, @NonNull LCardView root,
      @NonNull View dividerLine, @NonNull FixedRecyclerView featureList,
      @NonNull ConstraintLayout forecastContainer, @NonNull Group certificateGroup,
      @NonNull Group fansClubGroup, @NonNull Group liveForecastGroup,
      @NonNull ImageView iconAppName, @NonNull ImageView iconLiveForecast,
      @NonNull ImageView iconPracticeNumber, @NonNull ImageView ivCertificate,
      @NonNull ImageView ivPoster, @NonNull ConstraintLayout extraInfo,
      @NonNull TextView anchorName, @NonNull TextView anchorNumber, @NonNull TextView anchorDomain,
      @NonNull TextView commonDesc1, @NonNull TextView commonDesc2, @NonNull TextView desc,
      @NonNull TextView descTop, @NonNull TextView liveForecastTheme,
      @NonNull TextView liveForecastTime, @NonNull TextView tvTextCertificate) {
    this.rootView = rootView;
    this.posterBackground = posterBackground;
    this.qrCodePoster = qrCodePoster;
    this.anchorAvatar = anchorAvatar;
    this.contentContainer = contentContainer;
    this.posterContainer = posterContainer;
    this.dividerLine = dividerLine;
    this.featureList = featureList;
    this.forecastContainer = forecastContainer;
    this.certificateGroup = certificateGroup;
    this.fansClubGroup = fansClubGroup;
    this.liveForecastGroup = liveForecastGroup;
    this.iconLiveForecast = iconLiveForecast;
    this.ivPoster = ivPoster;
    this.anchorName = anchorName;
    this.anchorNumber = anchorNumber;
    this.anchorDomain = anchorDomain;
    this.desc = desc;
    this.descTop = descTop;
    this.liveForecastTheme = liveForecastTheme;
    this.liveForecastTime = liveForecastTime;
    this.tvTextCertificate = tvTextCertificate;
  }

  @Override
  @NonNull
  public LCardView getRoot() {
    return rootView;
  }

  /**
   * Lookups run from top to bottom and stop at the first absent id. For example, if both
   * group_fans_club and tv6 are missing, the error names group_fans_club. A found view of the
   * wrong class throws ClassCastException at its cast instead.
   */
  @NonNull
  public static FragmentShareBillAnchorBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      View posterBackground;
      posterBackground = rootView.findViewById(R.id.img_bg);
      if (posterBackground == null) {
        id = R.id.img_bg;
        break missingId;
      }
      ImageView binposterBackground = (ImageView) posterBackground;
      View qrCodePoster;
      qrCodePoster = rootView.findViewById(R.id.QR_code_poster);
      if (qrCodePoster == null) {
        id = R.id.QR_code_poster;
        break missingId;
      }
      ImageView binqrCodePoster = (ImageView) qrCodePoster;
      View anchorAvatar;
      anchorAvatar = rootView.findViewById(R.id.anchor_avatar);
      if (anchorAvatar == null) {
        id = R.id.anchor_avatar;
        break missingId;
      }
      BigVAvatar binanchorAvatar = (BigVAvatar) anchorAvatar;
      View contentContainer;
      contentContainer = rootView.findViewById(R.id.cl_content_container);
      if (contentContainer == null) {
        id = R.id.cl_content_container;
        break missingId;
      }
      ConstraintLayout bincontentContainer = (ConstraintLayout) contentContainer;
      View posterContainer;
      posterContainer = rootView.findViewById(R.id.cl_poster_container);
      if (posterContainer == null) {
        id = R.id.cl_poster_container;
        break missingId;
      }
      ConstraintLayout binposterContainer = (ConstraintLayout) posterContainer;
      // The root is cast here, between the fifth and sixth lookups. An absent id among img_bg
      // through cl_poster_container still gives the NullPointerException. Once those five exist,
      // however, a root that is not an LCardView throws ClassCastException before divider_line and
      // the later ids are checked.
      LCardView binroot = (LCardView) rootView;
      View dividerLine;
      dividerLine = rootView.findViewById(R.id.divider_line);
      if (dividerLine == null) {
        id = R.id.divider_line;
        break missingId;
      }
      // No cast for divider_line, matching the View-typed field.
      View binddividerLine = dividerLine;
      View featureList;
      featureList = rootView.findViewById(R.id.featureList);
      if (featureList == null) {
        id = R.id.featureList;
        break missingId;
      }
      FixedRecyclerView binfeatureList = (FixedRecyclerView) featureList;
      View forecastContainer;
      forecastContainer = rootView.findViewById(R.id.forecast_container);
      if (forecastContainer == null) {
        id = R.id.forecast_container;
        break missingId;
      }
      ConstraintLayout binforecastContainer = (ConstraintLayout) forecastContainer;
      View certificateGroup;
      certificateGroup = rootView.findViewById(R.id.group_certificate);
      if (certificateGroup == null) {
        id = R.id.group_certificate;
        break missingId;
      }
      // Group is a View subclass in ConstraintLayout, so findViewById finds it like any other
      // child and the cast succeeds only for a Group.
      Group bindcertificateGroup = (Group) certificateGroup;
      View fansClubGroup;
      fansClubGroup = rootView.findViewById(R.id.group_fans_club);
      if (fansClubGroup == null) {
        id = R.id.group_fans_club;
        break missingId;
      }
      Group bindfansClubGroup = (Group) fansClubGroup;
      View liveForecastGroup;
      liveForecastGroup = rootView.findViewById(R.id.group_live_forecast);
      if (liveForecastGroup == null) {
        id = R.id.group_live_forecast;
        break missingId;
      }
      Group bindliveForecastGroup = (Group) liveForecastGroup;
      View iconAppName;
      iconAppName = rootView.findViewById(R.id.icon_app_name);
      if (iconAppName == null) {
        id = R.id.icon_app_name;
        break missingId;
      }
      ImageView binconAppName = (ImageView) iconAppName;
      View iconLiveForecast;
      iconLiveForecast = rootView.findViewById(R.id.icon_live_forecast);
      if (iconLiveForecast == null) {
        id = R.id.icon_live_forecast;
        break missingId;
      }
      ImageView binconLiveForecast = (ImageView) iconLiveForecast;
      View iconPracticeNumber;
      iconPracticeNumber = rootView.findViewById(R.id.icon_practice_number);
      if (iconPracticeNumber == null) {
        id = R.id.icon_practice_number;
        break missingId;
      }
      ImageView binconPracticeNumber = (ImageView) iconPracticeNumber;
      View ivCertificate;
      ivCertificate = rootView.findViewById(R.id.iv_certificate);
      if (ivCertificate == null) {
        id = R.id.iv_certificate;
        break missingId;
      }
      ImageView binivCertificate = (ImageView) ivCertificate;
      View ivPoster;
      ivPoster = rootView.findViewById(R.id.iv_poster);
      if (ivPoster == null) {
        id = R.id.iv_poster;
        break missingId;
      }
      ImageView binivPoster = (ImageView) ivPoster;
      View extraInfo;
      extraInfo = rootView.findViewById(R.id.layoutExtraInfo);
      if (extraInfo == null) {
        id = R.id.layoutExtraInfo;
        break missingId;
      }
      ConstraintLayout binextraInfo = (ConstraintLayout) extraInfo;
      View anchorName;
      anchorName = rootView.findViewById(R.id.tv1);
      if (anchorName == null) {
        id = R.id.tv1;
        break missingId;
      }
      TextView binanchorName = (TextView) anchorName;
      View anchorNumber;
      anchorNumber = rootView.findViewById(R.id.tv_anchor_introduce);
      if (anchorNumber == null) {
        id = R.id.tv_anchor_introduce;
        break missingId;
      }
      TextView binanchorNumber = (TextView) anchorNumber;
      View anchorDomain;
      anchorDomain = rootView.findViewById(R.id.tv3);
      if (anchorDomain == null) {
        id = R.id.tv3;
        break missingId;
      }
      TextView binanchorDomain = (TextView) anchorDomain;
      View commonDesc1;
      commonDesc1 = rootView.findViewById(R.id.tv_common_desc1);
      if (commonDesc1 == null) {
        id = R.id.tv_common_desc1;
        break missingId;
      }
      TextView bincommonDesc1 = (TextView) commonDesc1;
      View commonDesc2;
      commonDesc2 = rootView.findViewById(R.id.tv_common_desc2);
      if (commonDesc2 == null) {
        id = R.id.tv_common_desc2;
        break missingId;
      }
      TextView bincommonDesc2 = (TextView) commonDesc2;
      View desc;
      desc = rootView.findViewById(R.id.tv6);
      if (desc == null) {
        id = R.id.tv6;
        break missingId;
      }
      TextView bindesc = (TextView) desc;
      View descTop;
      descTop = rootView.findViewById(R.id.tv_fans_count_hint);
      if (descTop == null) {
        id = R.id.tv_fans_count_hint;
        break missingId;
      }
      TextView bindescTop = (TextView) descTop;
      View liveForecastTheme;
      liveForecastTheme = rootView.findViewById(R.id.tv_live_forecast_theme);
      if (liveForecastTheme == null) {
        id = R.id.tv_live_forecast_theme;
        break missingId;
      }
      TextView binliveForecastTheme = (TextView) liveForecastTheme;
      View liveForecastTime;
      liveForecastTime = rootView.findViewById(R.id.tv_live_forecast_time);
      if (liveForecastTime == null) {
        id = R.id.tv_live_forecast_time;
        break missingId;
      }
      TextView binliveForecastTime = (TextView) liveForecastTime;
      View tvTextCertificate;
      tvTextCertificate = rootView.findViewById(R.id.tv_text_certificate);
      if (tvTextCertificate == null) {
        id = R.id.tv_text_certificate;
        break missingId;
      }
      TextView bintvTextCertificate = (TextView) tvTextCertificate;
      // binroot fills both the first and the seventh argument, matching the constructor's rootView
      // and root parameters.
      return new FragmentShareBillAnchorBinding(binroot, binposterBackground,
          binqrCodePoster, binanchorAvatar, bincontentContainer, binposterContainer,
          binroot, binddividerLine, binfeatureList, binforecastContainer,
          bindcertificateGroup, bindfansClubGroup, bindliveForecastGroup, binconAppName,
          binconLiveForecast, binconPracticeNumber, binivCertificate, binivPoster, binextraInfo,
          binanchorName, binanchorNumber, binanchorDomain, bincommonDesc1, bincommonDesc2, bindesc,
          bindescTop, binliveForecastTheme, binliveForecastTime, bintvTextCertificate);
    }
    // Reached only by break, with id naming the first absent view; getResourceName expands it to
    // package:id/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
