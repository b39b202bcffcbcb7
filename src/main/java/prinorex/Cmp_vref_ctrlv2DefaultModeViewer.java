/*
 * A Swing panel for editing the comparator voltage reference (CVR) settings of a selected
 * initializer. Every constructor first calls commonInitialization, which builds the widgets,
 * registers the initializers and shows or hides the optional range, band gap and
 * reference-selection rows. The constructor then attaches combo-box models and an integer verifier
 * for the CVR value. User edits travel one way, from a listener to fireViewerEvent("setting", key,
 * value). The displayCurrentInitializerSettings overloads push values the other way, into the
 * widgets, and record maxcvrval and oldCvrValue as they go.
 */
package prinorex;

import com.microchip.mplab.modules.mcc.common.verifier.IntegerInputVerifier;
import com.microchip.mplab.modules.pcg.core.ModeContainer;
import com.microchip.mplab.modules.pcg.core.elements.Initializer;
import com.microchip.mplab.modules.pcg.core.elements.Setting;
import com.microchip.mplab.modules.pcg.core.models.SettingComboBoxModel;
import com.microchip.mplab.modules.pcg.core.ui.WideComboBox;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.UIManager;

public class Cmp_vref_ctrlv2DefaultModeViewer extends ModeContainer {

    /**
     * Widest variant: range, band gap and reference combos all get models. Those setModel calls
     * must come after commonInitialization, because the combo fields are null until initComponents
     * creates them. maxcvrvalue must parse as an int or Integer.parseInt throws
     * NumberFormatException; "31" gives an accepted range of 0 to 31.
     */
    public Cmp_vref_ctrlv2DefaultModeViewer(List<Initializer> initializers, boolean bgv, boolean vrefp, boolean range, String cvrval, String maxcvrvalue, Setting cvrsource, Setting bgvolt, Setting cvrefp,boolean cmpd,Setting cvrrange) {
        commonInitialization(initializers, bgv, vrefp ,range, cvrval, cvrsource); 
        cvrRange.setModel(new SettingComboBoxModel(cvrrange));
        bandgapVoltage.setModel(new SettingComboBoxModel(bgvolt));
        cvrefSel.setModel(new SettingComboBoxModel(cvrefp));
        setCmpDependency(cmpd);
        // Only the valid-value callback sends anything: it sends the raw field text under key CVR.
        // Rejected text fires no event, so the model keeps its previous value.
        cvrValue.setInputVerifier(new IntegerInputVerifier(0,Integer.parseInt(maxcvrvalue),0) {
            @Override
            public void fireEventOnValidValue() {
                fireViewerEvent("setting", "CVR", cvrValue.getText());
            }

            @Override
            public void fireEventOnInvalidValue() {
            }
        });
    }
    
    /**
     * Range variant without band gap or reference models; those two combos keep the model
     * WideComboBox was created with, and their visibility still follows bgv and vrefp.
     */
    public Cmp_vref_ctrlv2DefaultModeViewer(List<Initializer> initializers, boolean bgv, boolean vrefp, boolean range, String cvrval, String maxcvrvalue, Setting cvrsource,boolean cmpd,Setting cvrrange) {
        commonInitialization(initializers, bgv, vrefp ,range, cvrval, cvrsource); 
        cvrRange.setModel(new SettingComboBoxModel(cvrrange));
        setCmpDependency(cmpd);
        cvrValue.setInputVerifier(new IntegerInputVerifier(0,Integer.parseInt(maxcvrvalue),0) {
            @Override
            public void fireEventOnValidValue() {
                fireViewerEvent("setting", "CVR", cvrValue.getText());
            }

            @Override
            public void fireEventOnInvalidValue() {
            }
        });
    }   
    
    /**
     * Band gap and reference variant; cvrRange keeps its initial model and is shown only if range
     * is true.
     */
    public Cmp_vref_ctrlv2DefaultModeViewer(List<Initializer> initializers, boolean bgv, boolean vrefp, boolean range, String cvrval, String maxcvrvalue, Setting cvrsource, Setting bgvolt, Setting cvrefp,boolean cmpd) {
        commonInitialization(initializers, bgv, vrefp ,range, cvrval, cvrsource); 
        bandgapVoltage.setModel(new SettingComboBoxModel(bgvolt));
        cvrefSel.setModel(new SettingComboBoxModel(cvrefp));
        setCmpDependency(cmpd);
        cvrValue.setInputVerifier(new IntegerInputVerifier(0,Integer.parseInt(maxcvrvalue),0) {
            @Override
            public void fireEventOnValidValue() {
                fireViewerEvent("setting", "CVR", cvrValue.getText());
            }

            @Override
            public void fireEventOnInvalidValue() {
            }
        });
    }        

    /**
     * Minimal variant: only the source combo gets a model, and setCmpDependency is not called, so
     * the band gap and reference combos keep their default enabled state.
     */
    public Cmp_vref_ctrlv2DefaultModeViewer(List<Initializer> initializers, boolean bgv, boolean vrefp, boolean range, String cvrval, String maxcvrvalue, Setting cvrsource) {
        commonInitialization(initializers, bgv, vrefp ,range, cvrval, cvrsource);
        cvrValue.setInputVerifier(new IntegerInputVerifier(0,Integer.parseInt(maxcvrvalue),0) {
            @Override
            public void fireEventOnValidValue() {
                fireViewerEvent("setting", "CVR", cvrValue.getText());
            }

            @Override
            public void fireEventOnInvalidValue() {
            }
        });
    }
    
 
    /**
     * Holds the CVR text last written by commonDisplay, after any prefix strip.
     */
    String oldCvrValue;

    /**
     * Pairs with the constructor that has band gap and reference combos but no range;
     * commonDisplay2 then decides which controls stay enabled.
     */
    public void displayCurrentInitializerSettings(int selectedInitializer, String maxcv, String cvren, String cvroen, String cvrsrc, String cvrval, String bgvolt,String cvrefp,boolean cmpd) {
        commonDisplay(selectedInitializer, maxcv, cvren, cvroen, cvrsrc, cvrval);
        commonDisplay2(bgvolt, cvrefp, cmpd);
    }
    /**
     * Range-only counterpart: selects the range item and applies the comparator dependency
     * directly, without the reference-based enabling of commonDisplay2.
     */
    public void displayCurrentInitializerSettings(int selectedInitializer, String maxcv, String cvren, String cvroen, String cvrsrc, String cvrval,boolean cmpd,String range) {
        commonDisplay(selectedInitializer, maxcv, cvren, cvroen, cvrsrc, cvrval);
        cvrRange.setSelectedItem(range);
        setCmpDependency(cmpd);
    }

    /**
     * The range item is selected before commonDisplay2 runs, so setSelectedUI in commonDisplay2
     * sets the final enabled state of cvrRange.
     */
    public void displayCurrentInitializerSettings(int selectedInitializer, String maxcv, String cvren, String cvroen, String cvrsrc, String cvrval, String bgvolt,String cvrefp,boolean cmpd,String range) {
        commonDisplay(selectedInitializer, maxcv, cvren, cvroen, cvrsrc, cvrval);
        cvrRange.setSelectedItem(range);        
        commonDisplay2(bgvolt, cvrefp, cmpd);
    }
    
    /**
     * For the minimal constructor: only the shared fields are refreshed.
     */
    public void displayCurrentInitializerSettings(int selectedInitializer, String maxcv, String cvren, String cvroen, String cvrsrc, String cvrval) {
        commonDisplay(selectedInitializer, maxcv, cvren, cvroen, cvrsrc, cvrval);       
    }
    
    /**
     * The superclass cleanup runs first; removeAll then detaches every child component from this
     * container.
     */
    @Override
    protected void cleanUp() {

        super.cleanUp();
        removeAll();
    }   

    /**
     * Creates every widget, wires each one to its handler, and lays out the panel; nothing else in
     * the class may touch a widget before this runs.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        settings = new JPanel();
        cvrEnable = new JCheckBox();
        cvrOutputEnable = new JCheckBox();
        sourcelabel = new JLabel();
        valuelabel = new JLabel();
        rangelabel = new JLabel();
        bglabel = new JLabel();
        vrslabel = new JLabel();
        cvrRange = new WideComboBox();
        bandgapVoltage = new WideComboBox();
        cvrSource = new WideComboBox();
        cvrefSel = new WideComboBox();
        cvrValue = new JTextField();

        // The top edge is width 0, so only the left, right and bottom edges get a 1-pixel black
        // line.
        settings.setBorder(BorderFactory.createMatteBorder(0, 1, 1, 1, Color.BLACK));
        settings.setMaximumSize(new Dimension(370, 376));

        cvrEnable.setText("Enable CVR");
        cvrEnable.setBorder(null);
        cvrEnable.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                cvrEnableActionPerformed(evt);
            }
        });

        cvrOutputEnable.setText("Enable CVR Output");
        cvrOutputEnable.setBorder(null);
        cvrOutputEnable.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                cvrOutputEnableActionPerformed(evt);
            }
        });

        sourcelabel.setText("CVR Source Selection");

        valuelabel.setText("CVR Value Selection");

        rangelabel.setText("CVR Range Selection");

        bglabel.setText("Band Gap Voltage");

        vrslabel.setText("Voltage Reference Selection");

        cvrRange.setBorder(null);
        cvrRange.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                cvrRangeActionPerformed(evt);
            }
        });

        bandgapVoltage.setBorder(null);
        bandgapVoltage.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                bandgapVoltageActionPerformed(evt);
            }
        });

        cvrSource.setBorder(null);
        cvrSource.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                cvrSourceActionPerformed(evt);
            }
        });

        cvrefSel.setBorder(null);
        cvrefSel.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                cvrefSelActionPerformed(evt);
            }
        });

        // Pressing Enter runs the verifier explicitly. Without this, Swing consults the
        // InputVerifier only when focus tries to leave the field, so a value confirmed with Enter
        // would not be sent yet.
        cvrValue.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                cvrValueActionPerformed(evt);
            }
        });

        GroupLayout settingsLayout = new GroupLayout(settings);
        settings.setLayout(settingsLayout);
        // Horizontally there are two blocks: range, band gap and reference labels beside their
        // combos after a 4-pixel gap, and the value label beside the source and value fields after
        // a 44-pixel gap. The trailing container gap is at least 349 pixels.
        settingsLayout.setHorizontalGroup(
            settingsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(settingsLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(settingsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(sourcelabel)
                    .addGroup(settingsLayout.createSequentialGroup()
                        .addGroup(settingsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(vrslabel)
                            .addComponent(rangelabel)
                            .addComponent(bglabel))
                        .addGap(4, 4, 4)
                        .addGroup(settingsLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                            .addComponent(bandgapVoltage, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 100, Short.MAX_VALUE)
                            .addComponent(cvrRange, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 100, Short.MAX_VALUE)
                            .addComponent(cvrefSel, GroupLayout.DEFAULT_SIZE, 100, Short.MAX_VALUE)))
                    .addGroup(settingsLayout.createSequentialGroup()
                        .addComponent(valuelabel)
                        .addGap(44, 44, 44)
                        .addGroup(settingsLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent(cvrSource, GroupLayout.DEFAULT_SIZE, 100, Short.MAX_VALUE)
                            .addComponent(cvrValue)))
                    .addComponent(cvrEnable)
                    .addComponent(cvrOutputEnable))
                .addContainerGap(349, Short.MAX_VALUE))
        );
        // Vertically the rows run top to bottom: enable, output enable, source, value, range, band
        // gap and reference. Each label is baseline-aligned with its control.
        settingsLayout.setVerticalGroup(
            settingsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(settingsLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(cvrEnable)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(cvrOutputEnable)
                .addGap(6, 6, 6)
                .addGroup(settingsLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(sourcelabel)
                    .addComponent(cvrSource, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(5, 5, 5)
                .addGroup(settingsLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(valuelabel)
                    .addComponent(cvrValue, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(5, 5, 5)
                .addGroup(settingsLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(rangelabel)
                    .addComponent(cvrRange, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(6, 6, 6)
                .addGroup(settingsLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(bglabel)
                    .addComponent(bandgapVoltage, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(6, 6, 6)
                .addGroup(settingsLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(vrslabel)
                    .addComponent(cvrefSel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(10, 10, 10))
        );

        // The outer layout stretches the settings panel to full width and pins it to the top, with
        // a gap from 0 to Short.MAX_VALUE absorbing the extra height.
        GroupLayout layout = new GroupLayout(getIt());
        getIt().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(settings, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addComponent(settings, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, Short.MAX_VALUE))
        );
    }//GEN-END:initComponents

    private void cvrEnableActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cvrEnableActionPerformed
        // These strings are the same ones commonDisplay compares against, so a value sent from
        // here shows the checkbox in the same state when redisplayed.
        fireViewerEvent("setting", "CVREN", cvrEnable.isSelected() ? "Powered On" : "Powered Off");

    }//GEN-LAST:event_cvrEnableActionPerformed

    private void cvrOutputEnableActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cvrOutputEnableActionPerformed
        // "enabled" and "disabled" match the test in commonDisplay for the output checkbox.
        fireViewerEvent("setting", "CVROE", cvrOutputEnable.isSelected() ? "enabled" : "disabled");
    }//GEN-LAST:event_cvrOutputEnableActionPerformed

    private void cvrSourceActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cvrSourceActionPerformed
        // The selected item object is sent as is, not converted to a String.
        fireViewerEvent("setting", "CVRSS", cvrSource.getSelectedItem());
    }//GEN-LAST:event_cvrSourceActionPerformed

    private void cvrRangeActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cvrRangeActionPerformed
        fireViewerEvent("setting", "CVRR", cvrRange.getSelectedItem());
    }//GEN-LAST:event_cvrRangeActionPerformed

    private void bandgapVoltageActionPerformed(ActionEvent evt) {//GEN-FIRST:event_bandgapVoltageActionPerformed
        // The band gap combo reports under key CVREFM, not a key named after band gap.
        fireViewerEvent("setting", "CVREFM", bandgapVoltage.getSelectedItem());
    }//GEN-LAST:event_bandgapVoltageActionPerformed

    private void cvrefSelActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cvrefSelActionPerformed
       fireViewerEvent("setting", "CVREFP", cvrefSel.getSelectedItem());
    }//GEN-LAST:event_cvrefSelActionPerformed

    private void cvrValueActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cvrValueActionPerformed
        // The boolean result is ignored; the verifier's own callbacks send the event when the text
        // is valid.
        cvrValue.getInputVerifier().verify(cvrValue);
    }//GEN-LAST:event_cvrValueActionPerformed

    /**
     * Defaults to "31" until commonDisplay overwrites it. The verifier's upper bound is fixed from
     * the constructor argument, so a later maxcv changes this field and the tooltip but not the
     * accepted range.
     */
    String maxcvrval="31";
    /**
     * initComponents must run before relayout and every widget access below. Each optional combo
     * is hidden together with its label; the source label and combo stay visible in every variant.
     */
    private void commonInitialization(List<Initializer> initializers, boolean bgv, boolean vrefp, boolean range, String cvrval, Setting cvrsource) {
     
        initComponents();
        super.relayout();
        super.setInitializers(initializers);
        // UIDefaults.getColor returns null when the key holds no Color; setBackground(null) then
        // lets both panels inherit the parent's background.
        Color color = UIManager.getDefaults().getColor("PCG.backgroundColor");
        this.setBackground(color);
        settings.setBackground(color);
        bandgapVoltage.setVisible(bgv);
        cvrefSel.setVisible(vrefp);
        cvrRange.setVisible(range);
        rangelabel.setVisible(range);
        bglabel.setVisible(bgv);
        vrslabel.setVisible(vrefp);
        cvrValue.setText(cvrval);
        cvrSource.setModel(new SettingComboBoxModel(cvrsource));
    }    
    
    /**
     * cvren and cvroen must be non-null, since equals is called on them. Any text other than
     * exactly "Powered On" or "enabled" unchecks the box. JCheckBox.setSelected does not notify
     * ActionListeners, so redisplaying sends no CVREN or CVROE event back.
     */
    private void commonDisplay(int selectedInitializer, String maxcv, String cvren, String cvroen, String cvrsrc, String cvrval) {
        super.setSelectedInitializer(selectedInitializer);
        cvrValue.setToolTipText( "Valid values from 0 to "+ maxcv);
        maxcvrval=maxcv;       
                
        if (cvren.equals("Powered On")) {
            cvrEnable.setSelected(true);
        } else {
            cvrEnable.setSelected(false);
        }
        if (cvroen.equals("enabled")) {
            cvrOutputEnable.setSelected(true);
        } else {
            cvrOutputEnable.setSelected(false);
        }
        cvrSource.setSelectedItem(cvrsrc);
        // strip a "0x" style prefix from the value
        if(cvrval.contains("x"))
            cvrval=cvrval.substring(2);
        // Example: "0x1F" is shown as "1F", and oldCvrValue receives the same stripped text.
        cvrValue.setText(cvrval);
        oldCvrValue = cvrval;
     }

    /**
     * Switches six controls together; cvrefSel is left out, so the user can still change the
     * reference after the others are disabled.
     */
    private void setSelectedUI(boolean b) {
        cvrEnable.setEnabled(b);
        cvrOutputEnable.setEnabled(b);
        cvrSource.setEnabled(b);
        cvrValue.setEnabled(b);
        cvrRange.setEnabled(b);
        bandgapVoltage.setEnabled(b);
    }
    /**
     * The band gap combo and the reference selector are always enabled or disabled as a pair.
     */
    private void setCmpDependency(boolean b){
            bandgapVoltage.setEnabled(b);
            cvrefSel.setEnabled(b);
    }
    /**
     * Order matters: setSelectedUI(true) re-enables bandgapVoltage, but setCmpDependency runs
     * last, so cmpd decides its final state. Example: cvrefp "CVR" with cmpd false enables the six
     * controls, then disables the band gap combo and cvrefSel. A cvrefp value that is neither
     * "VREF+" nor "CVR" leaves the earlier enabled states as they were.
     */
    private void commonDisplay2(String bgvolt,String cvrefp,boolean cmpd){        
        bandgapVoltage.setSelectedItem(bgvolt); 
        cvrefSel.setSelectedItem(cvrefp);           
        // "VREF+" disables the CVR controls and "CVR" enables them; the comparison ignores case.
        if(cvrefp.equalsIgnoreCase("VREF+")) setSelectedUI(false);    
        else if (cvrefp.equalsIgnoreCase("CVR")) setSelectedUI(true);
        setCmpDependency(cmpd);
    }

    //GEN-BEGIN:variables
    private WideComboBox bandgapVoltage;
    private JLabel bglabel;
    private JCheckBox cvrEnable;
    private JCheckBox cvrOutputEnable;
    private WideComboBox cvrRange;
    private WideComboBox cvrSource;
    /**
     * Holds the CVR value as text; its InputVerifier is installed by every constructor.
     */
    private JTextField cvrValue;
    private WideComboBox cvrefSel;
    private JLabel sourcelabel;
    private JLabel valuelabel;
    private JLabel rangelabel;
    /**
     * Inner panel holding every control; the outer layout places it inside getIt().
     */
    private JPanel settings;
    private JLabel vrslabel;
}
