/*
 * Builds a vertical panel that inflates a layout holding an image and a web view, then fills the
 * web view with a fixed HTML description chosen by the app-wide language setting. Both
 * constructors apply the same wrap-content sizing and vertical orientation before calling init, so
 * views created in code and from XML end up with the same children. Only the image view has
 * accessors. This class sets the web view's content once, during construction, and does not change
 * it afterwards.
 */
package com.belvinix.map.interfaces.common.aboutview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belvinix.map.util.Constant;
import com.talretra.map.R;

public class AboutView extends LinearLayout {
    /**
     * Bound in init from the inflated layout and null before that; after construction only
     * setAbImageView reassigns it.
     */
    ImageView abImageView;
    /**
     * Holds the WebView that renders the HTML text; no accessor exposes it.
     */
    WebView abContentTextView;

    /**
     * Used when the panel is created in code; it repeats the setup of the XML constructor so both
     * paths give the same result.
     */
    public AboutView(Context context) {
        super(context);

        // Set layout params
        LinearLayout.LayoutParams params = 
          new LinearLayout.LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT);
        // Sets wrap-content sizing on both axes as the panel's default layout params.
        setLayoutParams(params);

        // Set linear layout vertical (default is horizontal)
        this.setOrientation(LinearLayout.VERTICAL);

        // Inflate the template
        init(context);
    }

    /**
     * Used when the panel is inflated from XML; attrs go only to the superclass and are not read
     * here.
     */
    public AboutView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Set layout params
        LinearLayout.LayoutParams params = 
          new LinearLayout.LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);

        // Set linear layout vertical (default is horizontal)
        this.setOrientation(LinearLayout.VERTICAL);

        // Inflate the template
        init(context);
    }

    /**
     * Both constructors call this as their last step; it inflates the children, binds them, and
     * loads the language-specific HTML.
     */
    private void init(Context context) {

        // Inflate the template
        LayoutInflater inflater =
          (LayoutInflater) context
          .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With this panel as root and attachToRoot set to true, the inflated children are added
        // directly to the panel, so the findViewById calls below can find them; they must run
        // after this line.
        inflater.inflate(R.layout.pmh_about_layout, this, true);

        // Bind view variables
         abImageView = (ImageView) findViewById(R.id.ab_image);

        abContentTextView = (WebView) findViewById(R.id.ab_content);
        // An alpha of 1 out of 255 makes the web view background almost fully transparent, so the
        // panel behind it shows through the text.
        abContentTextView.setBackgroundColor(Color.argb(1, 0, 0, 0));

        // The comparison is exact and case-sensitive: only the string "en" selects the English
        // page, and any other value, "EN" included, falls through to the Vietnamese page.
        if(Constant.LANGUAGE.equals("en")){
            // Null base and history URLs load the inline markup without any page origin, and the
            // MIME type and encoding both declare UTF-8.
            abContentTextView.loadDataWithBaseURL(null, "<html><body style='font-size:14px; color:#434345'><p><strong>Phu My Hung Development Corporation</strong> (were known as Phu My Hung Joint Venture Company) " +
                    "was established on May 19th, 1993 as a  joint venture between the Ho Chi Minh City People&rsquo;s Committee (represented by the Tan Thuan Industrial Promotion Company)" +
                    " and the Central Trading &amp; Development Group (CT &amp; D &#8211; Taiwan).<br /><br /><strong>OUR MISSIONS:</strong></p><ul><li>Phu My Hung Corp. builds the 17.8 km long, 120m wide," +
                    " 10&#8211;lane Nguyen Van Linh Parkway (six high&#8211;speed and four mixed lanes). As for the section through Phu My Hung New City Center, there are 14 lanes." +
                    " The 18m~36m wide green land in the middle of the Parkway is reserved for metro projects and future expansion plans. </li><li>Phu My Hung Corp. develops five modern " +
                    "urban complexes (named site A, B, C, D &amp; E) along Nguyen Van Linh Parkway. This massive project has been considered the first step in the expansion plan" +
                    " of HoChiMinh City towards the East Sea.</li><li>Phu My Hung Corp. builds the infrastructure of 150 ha of land for community uses, and hands it over to HoChiMinh " +
                    "City People s&rsquo; Committee.</li></ul><p><strong>Phu My Hung&rsquo;s Achievements: </strong></p><ul><li><strong>1/1995 </strong>&#8211; Won the Progressive Architecture Citation in 1995" +
                    "<strong></strong></li><li><strong>5/1997 </strong>&#8211; The Master Plan won the honored award for the American Institute of Architects for best urban design. <strong></strong>" +
                    "</li><li><strong>26/4/2008 </strong>&#8211; Recognized as  the Typical Architecture in Innovative Age by Vietnam Institute of Architecture<strong></strong></li><li><strong>19/6/2008 </strong>&#8211; " +
                    "Recognized as &ldquo;The Model City&rdquo; according to the Decision No. 860/QD&#8211;BXD by the Construction Minister Nguyen Hong Quan</li></ul></html>", "text/html; charset=UTF-8", "UTF-8", null);
        }else {
            // This text uses raw accented characters rather than HTML entities, so the UTF-8
            // encoding argument is what lets them decode correctly.
            abContentTextView.loadDataWithBaseURL(null, "<html><body style='font-size:14px; color:#434345'><p><strong>CÔNG TY TNHH PHÁT TRIỂN PHÚ MỸ HƯNG (tên cũ là Công ty TNHH Liên Doanh Phú Mỹ Hưng)</strong>&nbsp;được thành lập ngày 19/5/1993," +
                    " là liên doanh giữa Công ty TNHH Một Thành Viên Phát Triển Công Nghiệp Tân Thuận (IPC &#8211; Việt Nam," +
                    " tên cũ là Công ty Phát Triển Công Nghiệp Tân Thuận) và Tập đoàn Central Trading &amp; Development (CT&amp;D &#8211; Đài Loan)." +
                    "<br /><br /><strong>Ba chức năng của Công ty TNHH Phát Triển Phú Mỹ Hưng:</strong> <br /><br />1) Xây dựng đại lộ Nguyễn Văn Linh dài 17,8km, lộ giới 120m có 10 làn xe " +
                    "(6 làn xe cao tốc và 4 làn xe hỗn hợp, riêng đoạn đi ngang qua Khu A &#8211; Trung tâm đô thị Phú Mỹ Hưng &#8211; có 14 làn xe. Chính giữa đại lộ là phần đất công viên rộng 18 &#8211; 36m dự phòng " +
                    "để phát triển dự án metro trong tương lai).<br /><br />2) Xây dựng 5 cụm đô thị hiện đại A, B, C, D, E dọc đại lộ Nguyễn Văn Linh theo quy hoạch tổng " +
                    "thể ban đầu, nhằm thực hiện định hướng phát triển TP.HCM hướng ra biển Đông theo chủ trương của Chính phủ Việt Nam nói chung và TP.HCM nói riêng.<br /><br />" +
                    "3) Xây dựng hoàn chỉnh cơ sở hạ tầng của 150ha đất công trình công cộng để bàn giao cho UBND TP.HCM quản lý, kinh doanh, xây dựng tiện ích công cộng." +
                    "<br /><br /><strong>Một số thành tựu đã đạt được:</strong><br /><br /><strong>Giải thưởng Kiến trúc đô thị lần thứ 42</strong>&nbsp;do Tạp chí Kiến trúc Tiến bộ Hoa Kỳ trao " +
                    "tặng tháng 1/1995<br /><br /><strong>Giải thưởng danh dự về thiết kế đô thị năm 1997</strong>&nbsp;do Viện Kiến trúc Hoa Kỳ trao tặng tháng 5/1997<br /><br /><strong>Chứng nhận" +
                    " Công trình kiến trúc tiêu biểu trong thời kỳ đổi mới</strong>&nbsp;do Hội kiến trúc sư Việt Nam trao tặng ngày 26/4/2008</p><strong>Chứng nhận Khu đô thị mới kiểu mẫu" +
                    " do Bộ Xây dựng trao tặng ngày 19/6/2008</strong></body></html>", "text/html; charset=UTF-8", "UTF-8", null);
        }
    }

    /*GETTERS & SETTERS*/
    public ImageView getAbImageView() {
        // Returns the view bound in init, or whatever was last passed to the setter.
        return abImageView;
    }

    public void setAbImageView(ImageView abImageView) {
        // Only the stored reference changes; the image view already inflated into the layout stays
        // on screen.
        this.abImageView = abImageView;
    }
}
