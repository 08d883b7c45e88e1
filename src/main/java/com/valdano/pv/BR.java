/*
 * Fixed integer ids for data binding variable names, one public static constant per name, passed
 * as the id when a binding variable is set. The numbers rise with the names in alphabetical order,
 * from _all at zero to vm at 37. There are gaps where no constant is declared, such as 6, 10, 14,
 * 15, 25, 27, 30, 31 and 33.
 */
package com.valdano.pv;

/**
 * Centralized access point for base databinding.
 */
public class BR {
    /**
     * Callers refer to these ids by value, so renumbering a constant changes which binding
     * variable a caller reaches.
     */
    public final static int _all = 0;
    public final static int action = 1;
    public final static int actionText = 2;
    public final static int collectDetails = 3;
    public final static int columnSeparator = 4;
    public final static int data = 5;
    public final static int dividerDetails = 7;
    public final static int documentLabel = 8;
    public final static int enableIcon = 9;
    public final static int errorData = 11;
    public final static int formDetails = 12;
    public final static int handler = 13;
    public final static int imageCaptureVM = 16;
    public final static int imagePath = 17;
    public final static int incorrectData = 18;
    public final static int isIncorrectDataFlow = 19;
    public final static int isLastItem = 20;
    public final static int item = 21;
    public final static int itemModel = 22;
    public final static int loadingState = 23;
    public final static int mediaUploadManager = 24;
    public final static int neworkErrorDetail = 26;
    public final static int sectionActionHandler = 28;
    public final static int selfieVM = 29;
    public final static int summaryStepsClickListener = 32;
    public final static int toolbarInfo = 34;
    public final static int value = 35;
    public final static int viewModel = 36;
    public final static int vm = 37;
}
