/*
 * Shows a modal Swing dialog that edits a MergeInfo object in place and reports whether the user
 * accepted. runDialog creates the dialog, and the constructor seeds every widget from the current
 * MergeInfo values through initComponents. runDialog then blocks while the dialog is visible.
 * While it is open, stateChanged keeps the frame spinners consistent with each other and enables
 * or disables dependent widgets. actionPerformed runs when either button is pressed: on Ok it
 * writes every widget value back into the same MergeInfo, and in both cases it disposes the
 * dialog, which lets runDialog return the proceed flag. Frame numbers are shown 1-based in the
 * spinners but stored 0-based in MergeInfo.
 */
package org.symevio.imagej.plugins;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A dialog to set merge settings.
 */
public class MergeDialog extends JDialog implements ActionListener, ChangeListener {

    /**
     * Run the dialog and wait until it has been closed (either accepted or
     * cancelled).
     *
     * @param info The merge settings to edit.
     * @return A bool indicating whether the user clicked "Ok".
     */
    public static boolean runDialog(MergeInfo info) {
        // The MergeInfo passed in is edited directly, so callers that want to keep the old
        // settings on cancel must pass a copy.
        MergeDialog dialog = new MergeDialog(info);
        dialog.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
        // With application modality, setVisible does not return until actionPerformed calls
        // dispose or the window is closed; closing the window leaves proceed false, so that counts
        // as a cancel.
        dialog.setVisible(true);
        return dialog.proceed;
    }

    /**
     * Create a new dialog and init its components.
     *
     * @param info The merge settings object holding the initial values of the
     *             settings and where the chosen values will be stored.
     */
    public MergeDialog(MergeInfo info) {
        this.mergeInfo = info;
        // proceed starts false so that any way of closing other than the Ok button is reported as
        // a cancel.
        this.proceed = false;

        // Widgets read their initial values from mergeInfo, so mergeInfo must be assigned before
        // this call.
        this.initComponents();
    }

    /**
     * Handles dialog events. If the "Ok" button is pushed, copy the settings
     * values from the widgets to the MergeInfo object passed at construction.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // Both buttons are registered with this listener, so the source decides the outcome; any
        // other source leaves proceed unchanged.
        Object source = e.getSource();

        if (source == this.btnCancel)
            this.proceed = false;
        else if (source == this.btnOk)
            this.proceed = true;

        // Nothing is written to mergeInfo on cancel, so the caller's settings stay exactly as they
        // were passed in.
        if (this.proceed) {
            // Index 1 is the "Vertical" entry added in initComponents; any other index maps to
            // horizontal.
            this.mergeInfo.setOrientation(this.cbbOrientation.getSelectedIndex() == 1 ? Orientation.VERTICAL : Orientation.HORIZONTAL);
            this.mergeInfo.setSeparator(this.chbSeparator.isSelected(), this.snmSeparator.getNumber().intValue());
            // The spinners show 1-based frames, and subtracting 1 gives 0-based indices; for
            // example, spinners at 3 and 7 store frames 2 and 6.
            this.mergeInfo.setFrames(this.snmFirstFrame.getNumber().intValue()-1, this.snmLastFrame.getNumber().intValue()-1);
            // The labelled frame is stored as an offset from the first frame, not as an absolute
            // frame; with first frame 3 and labelled frame 5 the offset is 2. stateChanged keeps
            // the labelled frame at or above the first frame, so the offset is not negative.
            this.mergeInfo.setLabelSettings(this.rbnLabelAllFrames.isSelected(), this.snmLabeledFrame.getNumber().intValue() - this.snmFirstFrame.getNumber().intValue());
            this.mergeInfo.setLabelFont(this.snmFontSize.getNumber().intValue());
            // When there is no override checkbox (the image has no frame interval info), the
            // override flag is passed as true, so the spinner interval is always used.
            this.mergeInfo.setTimeSettings(this.chbShowTimeLabels.isSelected(), this.chbOffsetTime.isSelected(), this.snmInterval.getNumber().intValue(), this.chbOverrideTimeInfo != null ? this.chbOverrideTimeInfo.isSelected() : true);
            this.mergeInfo.setTimeFormat(this.chbMinSecTimeFormat.isSelected() ? TimeFormat.MINSEC : TimeFormat.SINGLE_LETTER);

            // The per-channel widget arrays were sized from getChannels() in initComponents, so
            // indices up to that count are valid here.
            for (int i=0; i<this.mergeInfo.getChannels(); i++) {
                JComboBox<MergeColor> cb = this.cbbChannelColor.get(i);
                // The selected colour is read by index through getItemAt rather than
                // getSelectedItem, which returns a plain Object.
                this.mergeInfo.setChannelSettings(i, this.chbShowIndividualPanel[i].isSelected(), this.chbShowMergedPanel[i].isSelected(), this.txtChannelName[i].getText(), cb.getItemAt(cb.getSelectedIndex()));
            }

            this.mergeInfo.setCopyOverlayOnce(this.chbCopyOverlayOnce.isSelected());
        }

        // The dialog is disposed on both Ok and Cancel, which unblocks setVisible in runDialog.
        this.dispose();
    }

    /**
     * Handles widget state change. When some widgets are selected/unselected,
     * the state of others is changed accordingly. This is also used to
     * constrain the spinners values within valid limits.
     */
    @Override
    public void stateChanged(ChangeEvent e) {
        Object source = e.getSource();

        // The change listeners are registered on the JSpinners, not on their models, so the
        // spinner is the event source here.
        if (source == this.spnFirstFrame) {
            // Raising the first frame pushes the last and labelled frames up to it, so the range
            // never inverts; for example, moving first to 8 while last is 6 sets last to 8.
            int v = this.snmFirstFrame.getNumber().intValue();
            if (v > this.snmLastFrame.getNumber().intValue())
                this.snmLastFrame.setValue(v);
            if (v > this.snmLabeledFrame.getNumber().intValue())
                this.snmLabeledFrame.setValue(v);
            // The labelled value is raised before the minimum is raised, so the model is not left
            // holding a value below its new minimum.
            this.snmLabeledFrame.setMinimum(v);

        } else if (source == this.spnLastFrame) {
            // This mirrors the first-frame case: lowering the last frame pulls the first and
            // labelled frames down, then caps the labelled frame's maximum.
            int v = this.snmLastFrame.getNumber().intValue();
            if (v < this.snmFirstFrame.getNumber().intValue())
                this.snmFirstFrame.setValue(v);
            if (v < this.snmLabeledFrame.getNumber().intValue())
                this.snmLabeledFrame.setValue(v);
            this.snmLabeledFrame.setMaximum(v);

        } else if (source == this.chbShowTimeLabels) {
            if (this.chbOverrideTimeInfo != null)
                this.chbOverrideTimeInfo.setEnabled(this.chbShowTimeLabels.isSelected());
            // The interval spinner is editable only while time labels are on and either there is
            // no override checkbox or the override is selected.
            this.spnInterval.setEnabled(this.chbShowTimeLabels.isSelected() && (this.chbOverrideTimeInfo == null || this.chbOverrideTimeInfo.isSelected()));

        } else if (this.chbOverrideTimeInfo != null && source == this.chbOverrideTimeInfo) {
            // Here the interval spinner follows the override checkbox alone.
            this.spnInterval.setEnabled(this.chbOverrideTimeInfo.isSelected());

        } else if (source == this.chbSeparator) {
            this.spnSeparator.setEnabled(this.chbSeparator.isSelected());
        }
    }

    /*
     * Initializes the dialog widgets.
     */
    private void initComponents() {
        // Every widget value comes from mergeInfo, so this runs only after the constructor has
        // stored it.
        this.setTitle("Extended Merge");

        GroupLayout gltMain = new GroupLayout(this.getContentPane());
        this.getContentPane().setLayout(gltMain);

        /* General settings: orientation, separator, font size */

        JPanel pnlGeneralSettings = new JPanel();
        pnlGeneralSettings.setBorder(BorderFactory.createTitledBorder("General settings"));

        JLabel lblOrientation = new JLabel("Orientation");
        this.cbbOrientation = new JComboBox<>();
        this.cbbOrientation.addItem("Horizontal");
        this.cbbOrientation.addItem("Vertical");
        // Entry order matters: actionPerformed relies on index 1 meaning vertical.
        this.cbbOrientation.setSelectedIndex(this.mergeInfo.isVertical() ? 1 : 0);

        this.chbSeparator = new JCheckBox("Separator width (px)");
        this.chbSeparator.setSelected(this.mergeInfo.hasSeparator());
        this.chbSeparator.addChangeListener(this);
        // The separator width spinner allows 0 to 10 pixels in steps of 1, starting from the
        // stored width.
        this.snmSeparator = new SpinnerNumberModel(this.mergeInfo.getSeparatorWidth(), 0, 10, 1);
        this.spnSeparator = new JSpinner(this.snmSeparator);
        // The width spinner starts enabled only if a separator is on; afterwards stateChanged
        // keeps it in step with the checkbox.
        this.spnSeparator.setEnabled(this.mergeInfo.hasSeparator());

        // The bounds come from MergeInfo's label size constants, so the spinner cannot produce a
        // font size outside that range.
        this.snmFontSize = new SpinnerNumberModel(this.mergeInfo.getLabelFont().getSize(), MergeInfo.MIN_LABEL_SIZE, MergeInfo.MAX_LABEL_SIZE, 1);
        JLabel lblFontSize = new JLabel("Font size");
        JSpinner spnFontSize = new JSpinner(this.snmFontSize);

        this.chbCopyOverlayOnce = new JCheckBox("Copy original overlay only once");
        this.chbCopyOverlayOnce.setSelected(this.mergeInfo.getCopyOverlayOnce());

        GroupLayout gltGeneralSettings = new GroupLayout(pnlGeneralSettings);
        pnlGeneralSettings.setLayout(gltGeneralSettings);
        gltGeneralSettings.setHorizontalGroup(
            gltGeneralSettings.createSequentialGroup()
                .addContainerGap()
                .addGroup(gltGeneralSettings.createParallelGroup()
                    .addGroup(gltGeneralSettings.createSequentialGroup()
                        .addComponent(lblOrientation)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(this.cbbOrientation)
                    )
                    .addGroup(gltGeneralSettings.createSequentialGroup()
                        .addComponent(this.chbSeparator)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(this.spnSeparator)
                    )
                    .addGroup(gltGeneralSettings.createSequentialGroup()
                        .addComponent(lblFontSize)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(spnFontSize)
                    )
                    .addComponent(this.chbCopyOverlayOnce)
                )
                .addContainerGap()
        );
        gltGeneralSettings.setVerticalGroup(
            gltGeneralSettings.createSequentialGroup()
                .addContainerGap()
                .addGroup(gltGeneralSettings.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lblOrientation)
                    .addComponent(this.cbbOrientation)
                )
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(gltGeneralSettings.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(this.chbSeparator)
                    .addComponent(this.spnSeparator)
                )
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(gltGeneralSettings.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lblFontSize)
                    .addComponent(spnFontSize)
                )
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(this.chbCopyOverlayOnce)
                .addContainerGap()
        );

        /* Frame settings: frame range, time interval/labelling settings */

        JPanel pnlFrameSettings = new JPanel();
        pnlFrameSettings.setBorder(BorderFactory.createTitledBorder("Frame settings"));

        // All three frame spinners are bounded by the stored 1-based frame range; the labelled
        // frame starts at the first frame, and stateChanged later narrows its bounds to the chosen
        // first and last frames.
        this.snmFirstFrame = new SpinnerNumberModel(this.mergeInfo.getFirstFrame()+1, this.mergeInfo.getFirstFrame()+1, this.mergeInfo.getLastFrame()+1, 1);
        this.snmLastFrame = new SpinnerNumberModel(this.mergeInfo.getLastFrame()+1, this.mergeInfo.getFirstFrame()+1, this.mergeInfo.getLastFrame()+1, 1);
        this.snmLabeledFrame = new SpinnerNumberModel(this.mergeInfo.getFirstFrame()+1, this.mergeInfo.getFirstFrame()+1, this.mergeInfo.getLastFrame()+1, 1);
        // The interval spinner starts from the time the interval info gives for frame 1, has a
        // lower bound of 0 and no upper bound.
        this.snmInterval = new SpinnerNumberModel(this.mergeInfo.getFrameIntervalInfo().getTimeAtFrame(1), 0, null, 1);
        JLabel lblFirstFrame = new JLabel("First frame");
        JLabel lblLastFrame = new JLabel("Last frame");
        JLabel lblShowLabels = new JLabel("Show labels on");
        this.spnFirstFrame = new JSpinner(this.snmFirstFrame);
        this.spnLastFrame = new JSpinner(this.snmLastFrame);
        JSpinner spnLabeledFrame = new JSpinner(this.snmLabeledFrame);
        this.spnInterval = new JSpinner(this.snmInterval);
        // The interval spinner starts disabled whatever the checkboxes say; only a later change
        // event from chbShowTimeLabels or chbOverrideTimeInfo enables it.
        this.spnInterval.setEnabled(false);
        // The listeners are added after the models are built with their initial values, so
        // building them fires no stateChanged calls.
        this.spnFirstFrame.addChangeListener(this);
        this.spnLastFrame.addChangeListener(this);

        ButtonGroup btgLabels = new ButtonGroup();
        this.rbnLabelAllFrames = new JRadioButton("all frames");
        this.rbnLabelOneFrame = new JRadioButton("this frame");
        btgLabels.add(this.rbnLabelAllFrames);
        btgLabels.add(this.rbnLabelOneFrame);
        // If labelAllFrames() is false, no button is selected here, and actionPerformed then reads
        // the unselected "all frames" button as labelling a single frame.
        this.rbnLabelAllFrames.setSelected(this.mergeInfo.labelAllFrames());

        this.chbShowTimeLabels = new JCheckBox("Show time labels");
        // Time labels default to on only when the image carries frame interval information.
        this.chbShowTimeLabels.setSelected(this.mergeInfo.getFrameIntervalInfo().hasInfo());
        this.chbShowTimeLabels.addChangeListener(this);

        JComponent comInterval = null;
        // With interval info, a checkbox lets the user override it. Without it, a plain label is
        // shown and chbOverrideTimeInfo stays null; stateChanged and actionPerformed both check
        // for null and treat the override as always on.
        if (this.mergeInfo.getFrameIntervalInfo().hasInfo()) {
            this.chbOverrideTimeInfo = new JCheckBox("Interval (s)");
            this.chbOverrideTimeInfo.addChangeListener(this);
            comInterval = this.chbOverrideTimeInfo;
        } else {
            this.chbOverrideTimeInfo = null;
            comInterval = new JLabel("Interval (s)");
        }

        this.chbOffsetTime = new JCheckBox("Offset first frame");
        this.chbOffsetTime.setSelected(this.mergeInfo.isTimeOffsetFromFirstFrame());

        this.chbMinSecTimeFormat = new JCheckBox("Use 00:00 format");
        this.chbMinSecTimeFormat.setSelected(this.mergeInfo.getTimeFormat() == TimeFormat.MINSEC);

        GroupLayout gltFrameSettings = new GroupLayout(pnlFrameSettings);
        pnlFrameSettings.setLayout(gltFrameSettings);
        // Two columns: the left holds the first frame, the "Show labels on" caption, time labels
        // and offset; the right holds the last frame, both label radios, the interval and the time
        // format.
        gltFrameSettings.setHorizontalGroup(gltFrameSettings.createSequentialGroup()
            .addContainerGap()
            .addGroup(gltFrameSettings.createParallelGroup()
                .addGroup(gltFrameSettings.createSequentialGroup()
                    .addComponent(lblFirstFrame)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(this.spnFirstFrame)
                )
                .addComponent(lblShowLabels)
                .addComponent(this.chbShowTimeLabels)
                .addComponent(this.chbOffsetTime)
            )
            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
            .addGroup(gltFrameSettings.createParallelGroup()
                .addGroup(gltFrameSettings.createSequentialGroup()
                    .addComponent(lblLastFrame)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(this.spnLastFrame)
                )
                .addComponent(this.rbnLabelAllFrames)
                .addGroup(gltFrameSettings.createSequentialGroup()
                    .addComponent(this.rbnLabelOneFrame)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(spnLabeledFrame)
                )
                .addGroup(gltFrameSettings.createSequentialGroup()
                    .addComponent(comInterval)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(this.spnInterval)
                )
                .addComponent(this.chbMinSecTimeFormat)
            )
            .addContainerGap()
        );
        // Each baseline row pairs left and right column widgets, so the two column groups must
        // list components in matching order.
        gltFrameSettings.setVerticalGroup(gltFrameSettings.createSequentialGroup()
            .addContainerGap()
            .addGroup(gltFrameSettings.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(lblFirstFrame)
                .addComponent(this.spnFirstFrame)
                .addComponent(lblLastFrame)
                .addComponent(this.spnLastFrame)
            )
            .addGroup(gltFrameSettings.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(lblShowLabels)
                .addComponent(this.rbnLabelAllFrames)
            )
            .addGroup(gltFrameSettings.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(this.rbnLabelOneFrame)
                .addComponent(spnLabeledFrame)
            )
            .addGroup(gltFrameSettings.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(this.chbShowTimeLabels)
                .addComponent(comInterval)
                .addComponent(this.spnInterval)
            )
            .addGroup(gltFrameSettings.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(this.chbOffsetTime)
                .addComponent(this.chbMinSecTimeFormat)
            )
            .addContainerGap()
        );

        /* Channel settings: names, colors, visibility */

        JPanel pnlChannels = new JPanel();
        GroupLayout gltChannels = new GroupLayout(pnlChannels);
        pnlChannels.setLayout(gltChannels);

        // Each widget array and the colour list share one index per channel, which actionPerformed
        // relies on when writing the values back.
        int nChannels = this.mergeInfo.getChannels();
        this.txtChannelName = new JTextField[nChannels];
        this.cbbChannelColor = new ArrayList<>();
        this.chbShowIndividualPanel = new JCheckBox[nChannels];
        this.chbShowMergedPanel = new JCheckBox[nChannels];

        GroupLayout.Group hGroup = gltChannels.createParallelGroup();
        GroupLayout.SequentialGroup vGroup = gltChannels.createSequentialGroup();
        // GroupLayout keeps references to these groups, so they can be set now and filled inside
        // the loop.
        gltChannels.setHorizontalGroup(hGroup);
        gltChannels.setVerticalGroup(vGroup);
        for (int i=0; i<nChannels; i++) {
            JLabel lblChannelName = new JLabel("Name");
            JLabel lblChannelColor = new JLabel("Color");
            this.txtChannelName[i] = new JTextField();

            JComboBox<MergeColor> cb = new JComboBox<MergeColor>();
            // Every MergeColor value is offered, in enum order, before the channel's current
            // colour is selected.
            for (MergeColor mc : MergeColor.values())
                cb.addItem(mc);
            cb.setSelectedItem(this.mergeInfo.getChannel(i).Color);
            this.cbbChannelColor.add(cb);

            this.chbShowIndividualPanel[i] = new JCheckBox("Show individual image");
            this.chbShowMergedPanel[i] = new JCheckBox("Show merged image");

            this.txtChannelName[i].setText(this.mergeInfo.getChannel(i).Label);
            this.chbShowIndividualPanel[i].setSelected(this.mergeInfo.getChannel(i).ShowIndividualChannel);
            this.chbShowMergedPanel[i].setSelected(this.mergeInfo.getChannel(i).ShowMergedChannel);

            JPanel pnlChannel = new JPanel();
            pnlChannel.setBorder(BorderFactory.createTitledBorder(String.format("Channel %d", i+1)));

            // The same panel is added to both groups, so the channel panels stack vertically, one
            // per row.
            hGroup.addComponent(pnlChannel);
            vGroup.addComponent(pnlChannel);

            GroupLayout gltChannel = new GroupLayout(pnlChannel);
            pnlChannel.setLayout(gltChannel);
            gltChannel.setHorizontalGroup(gltChannel.createSequentialGroup()
                .addContainerGap()
                .addGroup(gltChannel.createParallelGroup()
                    .addGroup(gltChannel.createSequentialGroup()
                        .addComponent(lblChannelName)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(this.txtChannelName[i])
                    )
                    .addComponent(this.chbShowIndividualPanel[i])
                    .addComponent(this.chbShowMergedPanel[i])
                )
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(gltChannel.createSequentialGroup()
                    .addComponent(lblChannelColor)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(this.cbbChannelColor.get(i))
                )
                .addContainerGap()
            );
            // Unlike the other panels, the vertical group has no container gaps, so channel rows
            // sit directly against the titled border.
            gltChannel.setVerticalGroup(gltChannel.createSequentialGroup()
                .addGroup(gltChannel.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lblChannelName)
                    .addComponent(this.txtChannelName[i])
                    .addComponent(lblChannelColor)
                    .addComponent(this.cbbChannelColor.get(i))
                )
                .addComponent(this.chbShowIndividualPanel[i])
                .addComponent(this.chbShowMergedPanel[i])
            );
        }

        /* "Ok" and "Cancel" buttons. */

        btnCancel = new JButton("Cancel");
        btnOk = new JButton("Ok");
        // Both buttons share this dialog as their listener; actionPerformed tells them apart by
        // the event source.
        btnCancel.addActionListener(this);
        btnOk.addActionListener(this);

        /* Put everything together */

        JScrollPane scrChannels = new JScrollPane(pnlChannels);
        // The scroll pane keeps its preferred width but is fixed at 400 pixels high, so a long
        // channel list scrolls instead of growing the dialog.
        Dimension defaultSize = scrChannels.getPreferredSize();
        defaultSize.height = 400;
        scrChannels.setPreferredSize(defaultSize);

        gltMain.setHorizontalGroup(gltMain.createParallelGroup()
            .addComponent(pnlGeneralSettings)
            .addComponent(pnlFrameSettings)
            .addComponent(scrChannels)
            .addGroup(GroupLayout.Alignment.TRAILING, gltMain.createSequentialGroup()
                .addComponent(btnCancel)
                .addComponent(btnOk)
            )
        );
        gltMain.setVerticalGroup(gltMain.createSequentialGroup()
            .addComponent(pnlGeneralSettings)
            .addComponent(pnlFrameSettings)
            .addComponent(scrChannels)
            .addGroup(gltMain.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(btnCancel)
                .addComponent(btnOk)
            )
        );

        // pack sizes the dialog to the preferred sizes of the layouts built above, including the
        // fixed scroll pane height.
        this.pack();
    }

    /**
     * This is set true only by the Ok button and is read by runDialog after the modal dialog
     * closes.
     */
    private boolean proceed;
    /**
     * This is the caller's settings object; it is read to seed the widgets and written only on Ok.
     */
    private MergeInfo mergeInfo;

    /**
     * Index 0 is horizontal and index 1 is vertical.
     */
    private JComboBox<String> cbbOrientation;
    /**
     * The frame models hold 1-based frame numbers; actionPerformed converts them to 0-based when
     * saving.
     */
    private SpinnerNumberModel snmFirstFrame;
    private SpinnerNumberModel snmLastFrame;
    /**
     * The labelled frame's bounds are moved by stateChanged so it stays between the first and last
     * frames.
     */
    private SpinnerNumberModel snmLabeledFrame;
    private SpinnerNumberModel snmInterval;
    private SpinnerNumberModel snmSeparator;
    private SpinnerNumberModel snmFontSize;
    private JSpinner spnFirstFrame;
    private JSpinner spnLastFrame;
    private JSpinner spnInterval;
    private JSpinner spnSeparator;
    private JRadioButton rbnLabelAllFrames;
    private JRadioButton rbnLabelOneFrame;
    private JCheckBox chbShowTimeLabels;
    /**
     * This is null when the image has no frame interval info; every use checks for null first.
     */
    private JCheckBox chbOverrideTimeInfo;
    private JCheckBox chbSeparator;
    private JCheckBox chbOffsetTime;
    private JCheckBox chbMinSecTimeFormat;
    private JTextField[] txtChannelName;
    /**
     * This holds one combo box per channel, indexed like the channel arrays below.
     */
    private ArrayList<JComboBox<MergeColor>> cbbChannelColor;
    private JCheckBox[] chbShowIndividualPanel;
    private JCheckBox[] chbShowMergedPanel;
    private JButton btnOk;
    private JButton btnCancel;
    private JCheckBox chbCopyOverlayOnce;
}
