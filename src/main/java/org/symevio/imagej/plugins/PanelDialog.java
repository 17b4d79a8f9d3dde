/*
 * Shows a modal Swing dialog that edits a PanelInfo in place. The controls start from the
 * PanelInfo's current column, row, separator and panel-spec values. Pressing Ok writes the grid
 * size, then the separator, then the parsed frame list back to the PanelInfo. Either button
 * disposes the dialog, which lets runDialog return the proceed flag.
 */
package org.symevio.imagej.plugins;

import ij.IJ;

import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Dialog used to customize extended montages.
 * 
 * It lets users choose the number of columns and rows, the frames to display
 * in the panels, and the separator between panels.
 */		
public class PanelDialog
extends JDialog
implements ActionListener, ChangeListener
{
	/**
	 * Only actionPerformed sets this to true, so closing the window without pressing a button
	 * leaves it false.
	 */
	private boolean proceed;
	
	private PanelInfo panelInfo;
	private SpinnerNumberModel snmColumns, snmRows, snmSeparator;
	private JTextField txtFrames;
	private JCheckBox chbSeparator;
	private JSpinner spnSeparator;
	private JButton btnOk, btnCancel;
	
	/**
	 * Construct a new PanelDialog instance.
	 * @param panelInfo The PanelInfo instance that configures the montage layout.
	 */
	public PanelDialog(PanelInfo panelInfo) {
		this.panelInfo = panelInfo;
		this.proceed = false;
		
		this.initComponents();
	}
	
	/**
	 * This static method allows for straightforward invocation of the 
	 * dialog.
	 * @return A boolean indicating whether the user actually made (and accepted)
	 *    changes (true) or not (false).
	 */
	public static boolean runDialog(PanelInfo panelInfo) { 
		PanelDialog pd = new PanelDialog(panelInfo);
		// Because the dialog is application-modal, setVisible(true) blocks until dispose(), so
		// proceed is read only after the user has chosen.
		pd.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
		pd.setVisible(true);
		
		return pd.proceed;
	}
	
	/**
	 * Handle events from the dialog's button.
	 */
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		
		if( source == this.btnCancel ) {
			this.proceed = false;
		} else if( source == this.btnOk ) {
			this.proceed = true;
		}
		
		if( this.proceed ) {
			// This must run before setPanels. setPanelSize reallocates the frame and slice arrays
			// and resets the highest panel index, so running it afterwards would discard the
			// parsed panels.
			this.panelInfo.setPanelSize(this.snmColumns.getNumber().intValue(),
										this.snmRows.getNumber().intValue());
			this.panelInfo.setSeparator(this.chbSeparator.isSelected(), 
										this.snmSeparator.getNumber().intValue());

			// setPanels fails on non-numeric items (Integer.decode), out-of-range frames or
			// slices, or more items than cells. For example, a 2x2 grid with "1 2 3 4 5" fails at
			// panel index 4. The size and separator have already been written by then.
			try {
				this.panelInfo.setPanels(this.txtFrames.getText());
			} catch( Exception ex ) {
				IJ.showMessage("Invalid settings", ex.getMessage());
				// Treating a parse failure like Cancel tells the caller not to use the partly
				// updated PanelInfo.
				this.proceed = false;
			}
		}
		
		// Disposing after either button ends the modal wait in runDialog.
		this.dispose();
	}
	
	/**
	 * Handle state change events from the dialog's check box.
	 */
	public void stateChanged(ChangeEvent e) {
		Object source = e.getSource();
		
		if( source == this.chbSeparator ) {
			// The width spinner only matters when separators are on, because setSeparator ignores
			// the width when the box is unchecked.
			this.spnSeparator.setEnabled(this.chbSeparator.isSelected());
		}
	}
	
	/**
	 * Initialize a simple GroupLayout with the various components.
	 */
	private void initComponents() {
		this.setTitle("Extended panel");
		
		GroupLayout gltMain = new GroupLayout(this.getContentPane());
		this.getContentPane().setLayout(gltMain);
		
		JLabel lblColumns = new JLabel("Columns");
		JLabel lblRows = new JLabel("Rows");
		JLabel lblFrames = new JLabel("Selected frames");
		JLabel lblFramesHint = new JLabel("(Space-separated list of frame numbers)");

		// SpinnerNumberModel throws IllegalArgumentException if the initial value lies outside its
		// bounds. The PanelInfo values must therefore be within 1 to 20 for columns and rows, and
		// 0 to 10 for the separator width.
		this.snmColumns = new SpinnerNumberModel(this.panelInfo.getColumns(), 1, 20, 1);
		this.snmRows = new SpinnerNumberModel(this.panelInfo.getRows(), 1, 20, 1);
		this.snmSeparator = new SpinnerNumberModel(this.panelInfo.getSeparatorWidth(), 0, 10, 1);
		
		JSpinner spnColumns = new JSpinner(this.snmColumns);
		JSpinner spnRows = new JSpinner(this.snmRows);
		this.spnSeparator = new JSpinner(this.snmSeparator);
		
		this.chbSeparator = new JCheckBox("Separator width (px)");
		this.chbSeparator.setSelected(this.panelInfo.hasSeparator());
		this.spnSeparator.setEnabled(this.panelInfo.hasSeparator());
		this.chbSeparator.addChangeListener(this);
		
		// Before any panels are set, getPanelSpec lists up to the first nine frames, for example
		// "1 2 3" for a three-frame image.
		this.txtFrames = new JTextField(this.panelInfo.getPanelSpec());
		this.btnCancel = new JButton("Cancel");
		this.btnOk = new JButton("Ok");
		
		this.btnCancel.addActionListener(this);
		this.btnOk.addActionListener(this);
		
		// GroupLayout needs every component placed in both the horizontal and the vertical group,
		// so adding a control means adding it to both.
		gltMain.setHorizontalGroup(gltMain.createSequentialGroup()
				.addContainerGap()
				.addGroup(gltMain.createParallelGroup()
						.addGroup(gltMain.createSequentialGroup()
								.addComponent(lblColumns)
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								.addComponent(spnColumns)
								.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
								.addComponent(lblRows)
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								.addComponent(spnRows))
						.addGroup(gltMain.createSequentialGroup()
								.addComponent(lblFrames)
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								.addComponent(txtFrames))
						.addComponent(lblFramesHint)
						.addGroup(gltMain.createSequentialGroup()
								.addComponent(this.chbSeparator)
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								.addComponent(this.spnSeparator))
						.addGroup(GroupLayout.Alignment.TRAILING, gltMain.createSequentialGroup()
								.addComponent(this.btnCancel)
								.addComponent(this.btnOk)))
				.addContainerGap());
		
		gltMain.setVerticalGroup(gltMain.createSequentialGroup()
				.addContainerGap()
				.addGroup(gltMain.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(lblColumns)
						.addComponent(spnColumns)
						.addComponent(lblRows)
						.addComponent(spnRows))
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addGroup(gltMain.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(lblFrames)
						.addComponent(txtFrames))
				.addComponent(lblFramesHint)
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addGroup(gltMain.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(this.chbSeparator)
						.addComponent(this.spnSeparator))
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addGroup(gltMain.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(this.btnCancel)
						.addComponent(this.btnOk))
				.addContainerGap());
		
		// Sizes the dialog to the preferred sizes computed by the layout before it is shown.
		this.pack();
	}
}
