/*
 * Shows the details of one error code passed in the launching Intent. init reads the errorCode,
 * model and blnDarkMode extras, colours the dialog for dark or light mode and shows the raw code.
 * It then calls setContent once for each row of a fixed table of string resource ids. setContent
 * compares each row's code string with the requested code and, on a match, fills the code, content
 * and cause views. The model extra picks one of two sets of three rows.
 */
package com.peldarel.dchecker.main;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldarel.dchecker.R;

/**
 * @Description ErrorDetailActivity
 */
public class ErrorDetailActivity extends Activity {
    /**
     * Code from the errorCode extra; setContent compares every row against it.
     */
    private String intentErrorCode;

    /**
     * From the blnDarkMode extra, defaulting to false when the extra is absent.
     */
    private boolean blnDarkMode = false;
    /**
     * Views looked up once in init and then written by setContent.
     */
    private TextView tvErrorCode;
    private TextView tvErrorCause;
    private TextView tvErrorContent;
    private TextView tvCutoffLine;
    /**
     * Middle and title containers whose backgrounds change with dark mode.
     */
    private LinearLayout errDialogMiddleCon;
    private LinearLayout errDialogTitle;


    /**
     * Must run after setContentView, since the findViewById calls need the inflated error_detail
     * layout.
     */
    private void init() {
        intentErrorCode = this.getIntent().getStringExtra("errorCode");
        // model is only read for the "M" check, which picks the alternate rows searched below.
        String model = this.getIntent().getStringExtra("model");
        blnDarkMode = this.getIntent().getBooleanExtra("blnDarkMode", false);

        // The casts assume the error_detail layout declares these ids as TextView and
        // LinearLayout; another view type throws ClassCastException.
        tvErrorCode = (TextView) findViewById(R.id.tv_error_code);
        tvErrorContent = (TextView) findViewById(R.id.tv_error_content);
        tvErrorCause = (TextView) findViewById(R.id.tv_error_cause);
        tvCutoffLine = (TextView) findViewById(R.id.tv_cutoff_line);
        errDialogMiddleCon = (LinearLayout) findViewById(R.id.book_err_dialog_middle_con);
        errDialogTitle = (LinearLayout) findViewById(R.id.book_err_dialog_title);


        // Dark Mode
        if (this.blnDarkMode) {
            // In dark mode all three texts are white on a black middle area.
            tvErrorCode.setTextColor(Color.WHITE);
            tvErrorContent.setTextColor(Color.WHITE);
            tvErrorCause.setTextColor(Color.WHITE);
            errDialogTitle.setBackgroundResource(2131099773);
            tvCutoffLine.setBackgroundResource(2131099755);
            errDialogMiddleCon.setBackgroundColor(Color.BLACK);
        } else {
            // In light mode the code and content stay white while the cause turns black on a white
            // middle area.
            tvErrorCode.setTextColor(Color.WHITE);
            tvErrorContent.setTextColor(Color.WHITE);
            tvErrorCause.setTextColor(Color.BLACK);
            errDialogTitle.setBackgroundResource(2131099872);
            tvCutoffLine.setBackgroundResource(2131099900);
            errDialogMiddleCon.setBackgroundColor(Color.WHITE);
        }

        // set default Value
        tvErrorCode.setText(intentErrorCode);

        // Look up the error code in the error tables
        setContent(2131690223, 2131690015, 2131689788, 2131689636);
        // Each call is independent and every row is checked even after a match, so if two rows
        // carry the same code string the later call overwrites the views. When no row matches, the
        // code view keeps the raw code set above, and the content and cause views keep whatever
        // the layout gives them.
        setContent(2131690224, 2131690016, 2131689789, 2131689637);
        setContent(2131690225, 2131690017, 2131689790, 2131689638);
        setContent(2131690226, 2131690018, 2131689791, 2131689639);
        setContent(2131690227, 2131690019, 2131689792, 2131689640);
        setContent(2131690228, 2131690020, 2131689793, 2131689641);
        setContent(2131690229, 2131690021, 2131689794, 2131689642);
        setContent(2131690230, 2131690022, 2131689795, 2131689643);
        setContent(2131690231, 2131690023, 2131689796, 2131689644);
        setContent(2131690232, 2131690024, 2131689797, 2131689645);
        setContent(2131690233, 2131690025, 2131689798, 2131689646);
        setContent(2131690234, 2131690026, 2131689799, 2131689647);
        setContent(2131690235, 2131690027, 2131689800, 2131689648);
        setContent(2131690236, 2131690028, 2131689801, 2131689649);
        setContent(2131690237, 2131690029, 2131689802, 2131689650);
        setContent(2131690238, 2131690030, 2131689803, 2131689651);
        setContent(2131690239, 2131690031, 2131689804, 2131689652);
        setContent(2131690240, 2131690032, 2131689805, 2131689653);
        setContent(2131690241, 2131690033, 2131689806, 2131689654);
        setContent(2131690242, 2131690034, 2131689807, 2131689655);
        setContent(2131690243, 2131690035, 2131689808, 2131689656);
        setContent(2131690244, 2131690036, 2131689809, 2131689657);
        setContent(2131690245, 2131690037, 2131689810, 2131689658);
        setContent(2131690246, 2131690038, 2131689811, 2131689659);
        setContent(2131690247, 2131690039, 2131689812, 2131689660);
        setContent(2131690248, 2131690040, 2131689813, 2131689661);
        setContent(2131690249, 2131690041, 2131689814, 2131689662);
        setContent(2131690250, 2131690042, 2131689815, 2131689663);
        setContent(2131690251, 2131690043, 2131689816, 2131689664);
        setContent(2131690252, 2131690044, 2131689817, 2131689665);
        setContent(2131690253, 2131690045, 2131689818, 2131689666);
        setContent(2131690254, 2131690046, 2131689819, 2131689667);
        setContent(2131690255, 2131690047, 2131689820, 2131689668);
        setContent(2131690256, 2131690048, 2131689821, 2131689669);
        setContent(2131690257, 2131690049, 2131689822, 2131689670);
        setContent(2131690258, 2131690050, 2131689823, 2131689671);
        setContent(2131690259, 2131690051, 2131689824, 2131689672);
        setContent(2131690260, 2131690052, 2131689825, 2131689673);
        setContent(2131690261, 2131690053, 2131689826, 2131689674);
        setContent(2131690262, 2131690054, 2131689827, 2131689675);
        setContent(2131690263, 2131690055, 2131689828, 2131689676);
        setContent(2131690264, 2131690056, 2131689829, 2131689677);
        setContent(2131690265, 2131690057, 2131689830, 2131689678);
        setContent(2131690266, 2131690058, 2131689831, 2131689679);
        setContent(2131690267, 2131690059, 2131689832, 2131689680);
        setContent(2131690268, 2131690060, 2131689833, 2131689681);
        setContent(2131690269, 2131690061, 2131689834, 2131689682);
        setContent(2131690270, 2131690062, 2131689835, 2131689683);
        setContent(2131690271, 2131690063, 2131689836, 2131689684);
        setContent(2131690272, 2131690064, 2131689837, 2131689685);
        setContent(2131690273, 2131690065, 2131689838, 2131689686);
        setContent(2131690274, 2131690066, 2131689839, 2131689687);
        setContent(2131690275, 2131690067, 2131689840, 2131689688);
        setContent(2131690276, 2131690068, 2131689841, 2131689689);
        setContent(2131690277, 2131690069, 2131689842, 2131689690);
        setContent(2131690278, 2131690070, 2131689843, 2131689691);
        setContent(2131690279, 2131690071, 2131689844, 2131689692);
        setContent(2131690280, 2131690072, 2131689845, 2131689693);
        setContent(2131690281, 2131690073, 2131689846, 2131689694);
        setContent(2131690282, 2131690074, 2131689847, 2131689695);
        setContent(2131690283, 2131690075, 2131689848, 2131689696);
        setContent(2131690284, 2131690076, 2131689849, 2131689697);
        setContent(2131690285, 2131690077, 2131689850, 2131689698);
        setContent(2131690286, 2131690078, 2131689851, 2131689699);
        setContent(2131690287, 2131690079, 2131689852, 2131689700);
        setContent(2131690288, 2131690080, 2131689853, 2131689701);
        setContent(2131690289, 2131690081, 2131689854, 2131689702);
        setContent(2131690290, 2131690082, 2131689855, 2131689703);
        setContent(2131690291, 2131690083, 2131689856, 2131689704);
        setContent(2131690292, 2131690084, 2131689857, 2131689705);
        setContent(2131690293, 2131690085, 2131689858, 2131689706);
        setContent(2131690294, 2131690086, 2131689859, 2131689707);
        setContent(2131690295, 2131690087, 2131689860, 2131689708);
        setContent(2131690296, 2131690088, 2131689861, 2131689709);
        setContent(2131690297, 2131690089, 2131689862, 2131689710);
        setContent(2131690298, 2131690090, 2131689863, 2131689711);
        setContent(2131690299, 2131690091, 2131689864, 2131689712);
        setContent(2131690300, 2131690092, 2131689865, 2131689713);
        setContent(2131690301, 2131690093, 2131689866, 2131689714);
        setContent(2131690302, 2131690094, 2131689867, 2131689715);
        setContent(2131690303, 2131690095, 2131689868, 2131689716);
        setContent(2131690304, 2131690096, 2131689869, 2131689717);
        setContent(2131690305, 2131690097, 2131689870, 2131689718);

        // model specific entries
        if (model.equals("M")) {
            // Model "M" searches these three rows instead of the three in the else branch; either
            // way three rows are added to the same lookup.
            setContent(2131690307, 2131690099, 2131689872, 2131689720);
            setContent(2131690309, 2131690101, 2131689874, 2131689722);
            setContent(2131690325, 2131690117, 2131689890, 2131689738);
        } else {
            // Every model value other than "M", including an empty string, takes this set.
            setContent(2131690306, 2131690098, 2131689871, 2131689719);
            setContent(2131690308, 2131690100, 2131689873, 2131689721);
            setContent(2131690324, 2131690116, 2131689889, 2131689737);
        }

        // The rows after the model branch are searched for every model.
        setContent(2131690310, 2131690102, 2131689875, 2131689723);
        setContent(2131690311, 2131690103, 2131689876, 2131689724);
        setContent(2131690312, 2131690104, 2131689877, 2131689725);
        setContent(2131690313, 2131690105, 2131689878, 2131689726);
        setContent(2131690314, 2131690106, 2131689879, 2131689727);
        setContent(2131690315, 2131690107, 2131689880, 2131689728);
        setContent(2131690316, 2131690108, 2131689881, 2131689729);
        setContent(2131690317, 2131690109, 2131689882, 2131689730);
        setContent(2131690318, 2131690110, 2131689883, 2131689731);
        setContent(2131690319, 2131690111, 2131689884, 2131689732);
        setContent(2131690320, 2131690112, 2131689885, 2131689733);
        setContent(2131690321, 2131690113, 2131689886, 2131689734);
        setContent(2131690322, 2131690114, 2131689887, 2131689735);
        setContent(2131690323, 2131690115, 2131689888, 2131689736);
        setContent(2131690326, 2131690118, 2131689891, 2131689739);
        setContent(2131690327, 2131690119, 2131689892, 2131689740);
        setContent(2131690328, 2131690120, 2131689893, 2131689741);
        setContent(2131690329, 2131690121, 2131689894, 2131689742);
        setContent(2131690330, 2131690122, 2131689895, 2131689743);
        // The rows need no numeric order, since only the last matching row affects the views.
        setContent(2131690186, 2131689978, 2131689751, 2131689599);
        setContent(2131690187, 2131689979, 2131689752, 2131689600);
        setContent(2131690188, 2131689980, 2131689753, 2131689601);
        setContent(2131690189, 2131689981, 2131689754, 2131689602);
        setContent(2131690190, 2131689982, 2131689755, 2131689603);
        setContent(2131690191, 2131689983, 2131689756, 2131689604);
        setContent(2131690192, 2131689984, 2131689757, 2131689605);
        setContent(2131690193, 2131689985, 2131689758, 2131689606);
        setContent(2131690194, 2131689986, 2131689759, 2131689607);
        setContent(2131690195, 2131689987, 2131689760, 2131689608);
        setContent(2131690196, 2131689988, 2131689761, 2131689609);
        setContent(2131690197, 2131689989, 2131689762, 2131689610);
        setContent(2131690198, 2131689990, 2131689763, 2131689611);
        setContent(2131690199, 2131689991, 2131689764, 2131689612);
        setContent(2131690200, 2131689992, 2131689765, 2131689613);
        setContent(2131690201, 2131689993, 2131689766, 2131689614);
        setContent(2131690202, 2131689994, 2131689767, 2131689615);
        setContent(2131690203, 2131689995, 2131689768, 2131689616);
        setContent(2131690204, 2131689996, 2131689769, 2131689617);
        setContent(2131690205, 2131689997, 2131689770, 2131689618);
        setContent(2131690206, 2131689998, 2131689771, 2131689619);
        setContent(2131690207, 2131689999, 2131689772, 2131689620);
        setContent(2131690208, 2131690000, 2131689773, 2131689621);
        setContent(2131690209, 2131690001, 2131689774, 2131689622);
        setContent(2131690210, 2131690002, 2131689775, 2131689623);
        setContent(2131690211, 2131690003, 2131689776, 2131689624);
        setContent(2131690212, 2131690004, 2131689777, 2131689625);
        setContent(2131690213, 2131690005, 2131689778, 2131689626);
        setContent(2131690214, 2131690006, 2131689779, 2131689627);
        setContent(2131690215, 2131690007, 2131689780, 2131689628);
        setContent(2131690216, 2131690008, 2131689781, 2131689629);
        setContent(2131690217, 2131690009, 2131689782, 2131689630);
        setContent(2131690218, 2131690010, 2131689783, 2131689631);
        setContent(2131690219, 2131690011, 2131689784, 2131689632);
        setContent(2131690220, 2131690012, 2131689785, 2131689633);
        setContent(2131690221, 2131690013, 2131689786, 2131689634);
        setContent(2131690222, 2131690014, 2131689787, 2131689635);

    }

    /**
     * Fills the views only when the string behind codeId equals the requested code. The match
     * is exact and case-sensitive, so extra spaces or different case mean no match. An id with no
     * string resource throws Resources.NotFoundException.
     */
    private void setContent(int codeId, int labelId, int contentId, int causeId) {
        // The code string is read from the current resources on each call, so the comparison uses
        // the strings of the active locale.
        String strCode = getResources().getString(codeId);
        if (strCode.equals(intentErrorCode)) {
            // error code
            tvErrorCode.setText(getResources().getString(codeId));
            // error content
            tvErrorContent.setText(getResources().getString(contentId));
            // error cause
            tvErrorCause.setText(getResources().getString(causeId));
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; Android rejects window feature requests once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// delete  title

        // init depends on this layout being set first.
        setContentView(R.layout.error_detail);
        init();


    }
}
