/*
 * Stand-in for the host: the example window. It loads the module data named on the command line,
 * adds the CVR module as the host does and shows its panel, with a Generate button that writes the
 * C and header files into a folder (the second argument, or "generated") and prints their paths,
 * and a check box that plays a comparator starting or stopping to use the CVR.
 */
package example;

import com.microchip.mplab.modules.pcg.core.Module;
import com.microchip.mplab.modules.pcg.core.PCGManager;
import com.microchip.mplab.modules.pcg.core.elements.ModuleData;

import java.awt.BorderLayout;
import java.io.File;
import java.io.FileInputStream;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import prinorex.Cmp_vref_ctrlv2DefaultMode;

public class ExampleHost {

    public static void main(String[] args) throws Exception {
        Module module = new Module(new ModuleData(new FileInputStream(args[0])));
        File folder = new File(args.length > 1 ? args[1] : "generated");
        SwingUtilities.invokeAndWait(() -> {
            Cmp_vref_ctrlv2DefaultMode mode = new Cmp_vref_ctrlv2DefaultMode(module);
            mode.enableMode();
            mode.additionalActions();
            JButton generate = new JButton("Generate");
            generate.addActionListener(e -> PCGManager.getManager().generate(folder).forEach(System.out::println));
            JCheckBox comparator = new JCheckBox("Comparator uses CVR");
            comparator.addActionListener(e -> module.setUsedBy("CMP1", comparator.isSelected()));
            JPanel host = new JPanel();
            host.add(comparator);
            host.add(generate);
            JFrame frame = new JFrame(module.getName() + " - " + args[0]);
            frame.add(mode.getViewer(), BorderLayout.CENTER);
            frame.add(host, BorderLayout.SOUTH);
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            frame.pack();
            frame.setVisible(true);
        });
    }
}
