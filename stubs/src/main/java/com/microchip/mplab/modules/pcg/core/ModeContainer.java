/*
 * Stand-in for the host's API: the panel of a mode. The host puts its initializer bar (the list of
 * initializers, Add, Remove, name and comment) above the module's own settings panel, getIt().
 */
package com.microchip.mplab.modules.pcg.core;

import com.microchip.mplab.modules.pcg.core.elements.Initializer;
import com.microchip.mplab.modules.pcg.core.events.ViewerEvent;
import com.microchip.mplab.modules.pcg.core.events.ViewerEventListener;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ModeContainer extends JPanel {

    private final JPanel it = new JPanel();
    private final JPanel bar = new JPanel();
    private final JComboBox<String> initializerList = new JComboBox<>();
    private final JButton add = new JButton("Add");
    private final JButton remove = new JButton("Remove");
    private final JTextField name = new JTextField(10);
    private final JTextField comment = new JTextField(14);
    private final List<ViewerEventListener> listeners = new ArrayList<>();
    private List<Initializer> initializers = new ArrayList<>();
    // True while the bar shows the model, so that filling the list sends no event
    private boolean showing;

    public ModeContainer() {
        super(new BorderLayout());
        bar.add(initializerList);
        bar.add(add);
        bar.add(remove);
        bar.add(new JLabel("Name"));
        bar.add(name);
        bar.add(new JLabel("Comment"));
        bar.add(comment);
        initializerList.addActionListener(e -> {
            if (!showing) {
                fireViewerEvent("action", "initializerChanged", initializerList.getSelectedIndex());
            }
        });
        add.addActionListener(e -> fireViewerEvent("action", "addInitializer", null));
        remove.addActionListener(e -> fireViewerEvent("action", "removeInit", null));
        name.addActionListener(e -> {
            fireViewerEvent("action", "initializerNameChanged", name.getText());
            setSelectedInitializer(initializerList.getSelectedIndex());
        });
        comment.addActionListener(e -> fireViewerEvent("action", "initializerComment", comment.getText()));
    }

    public JPanel getIt() {
        return it;
    }

    public void relayout() {
        add(bar, BorderLayout.NORTH);
        add(it, BorderLayout.CENTER);
        revalidate();
    }

    public void setInitializers(List<Initializer> initializers) {
        this.initializers = initializers;
    }

    public void setSelectedInitializer(int index) {
        showing = true;
        initializerList.removeAllItems();
        for (Initializer initializer : initializers) {
            initializerList.addItem(initializer.getName());
        }
        initializerList.setSelectedIndex(index);
        showing = false;
        name.setText(initializers.get(index).getName());
        comment.setText(initializers.get(index).getComment());
        // The host keeps at least one initializer
        remove.setEnabled(initializers.size() > 1);
    }

    public void addViewerListener(ViewerEventListener listener) {
        listeners.add(listener);
    }

    protected void fireViewerEvent(String type, String property, Object value) {
        ViewerEvent event = new ViewerEvent(type, property, value);
        for (ViewerEventListener listener : listeners) {
            listener.viewerChanged(event);
        }
    }

    protected void cleanUp() {
        listeners.clear();
    }
}
