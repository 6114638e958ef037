/*
 * Header view that inflates its own layout into itself and fills a logo and three text fields from
 * a TournamentShortData. Every constructor runs init, which looks up the child views once and
 * keeps them in fields for setTournamentInfo to write into.
 */
package ru.pelrorex.views.header;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ru.pelrorex.R;
import ru.pelrorex.api.tournament.object.TournamentShortData;
import ru.pelrorex.utils.ImageUtils;

public class TournamentInfoHeaderView extends RelativeLayout {

    private ImageView mLogo;
    private TextView mName, mNameEng, mWebSite;

    public TournamentInfoHeaderView(Context context) {
        super(context);
        init(context, null);
    }

    public TournamentInfoHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TournamentInfoHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // The layout is attached to this view, so the findViewById lookups below search this
        // view's own children.
        inflate(context, R.layout.view_tournament_header_view, this);
        mLogo = (ImageView) findViewById(R.id.tournament_logo);
        mName = (TextView) findViewById(R.id.tournament_name);
        mNameEng = (TextView) findViewById(R.id.tournament_name_eng);
        mWebSite = (TextView) findViewById(R.id.tournament_website);
    }

    /**
     * The argument must be non-null because its getters are called directly. Image loading is
     * handed to ImageUtils with default_team as the fallback drawable. Null or empty text leaves a
     * field untouched, so a second call with fewer values keeps the earlier text instead of
     * clearing it. The method always returns true.
     */
    public boolean setTournamentInfo(TournamentShortData tournamentInfo) {
        ImageUtils.displayImage(tournamentInfo.getLogo(), mLogo, R.drawable.default_team);

        if (!TextUtils.isEmpty(tournamentInfo.getNameFormatted())) {
            mName.setText(tournamentInfo.getNameFormatted());
        }
        if (!TextUtils.isEmpty(tournamentInfo.getNameEngFormatted())) {
            mNameEng.setText(tournamentInfo.getNameEngFormatted());
        }
        if (!TextUtils.isEmpty(tournamentInfo.getSite())) {
            mWebSite.setText(tournamentInfo.getSite());
        }

        return true;
    }
}
