/*
 * Drives one mode through the whole generation path. Panel edits arrive as viewer events, and
 * PCGManager.generate renders every mode on its generate list into a temporary folder. The test
 * then reads back the C and header files. It checks the register value written for each of the two
 * initializers, that the mode is off the generate list after generating, and that a later setting
 * edit puts it back.
 */
package prinorex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.microchip.mplab.modules.pcg.core.PCGManager;
import com.microchip.mplab.modules.pcg.core.events.ViewerEvent;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Code generation from the module's templates, as the host does it. */
class CvrGenerateTest {

    @Test
    void generatingWritesEachInitializersCvrconValueAndEditsQueueTheModeAgain(@TempDir Path folder) throws Exception {
        // The ref_range layout shows both the range and the reference selectors, so CVRR and
        // CVREFM can be set here.
        Cmp_vref_ctrlv2DefaultMode mode = TestHost.add(TestHost.module("ref_range"));
        // Adding an initializer selects it, so the three setting events that follow change
        // initializerNew and leave Initialize as it was.
        mode.viewerChanged(new ViewerEvent("action", "addInitializer", null));
        mode.viewerChanged(new ViewerEvent("setting", "CVR", "9"));
        mode.viewerChanged(new ViewerEvent("setting", "CVRR", "0-0.67 CVRSRC"));
        mode.viewerChanged(new ViewerEvent("setting", "CVREFM", "0.6 V"));

        // The file names come from the data model's name in lower case, and each mode writes its
        // .c file before its .h file.
        List<File> written = PCGManager.getManager().generate(folder.toFile());
        assertEquals(Arrays.asList(folder.resolve("cvr.c").toFile(), folder.resolve("cvr.h").toFile()), written);
        String c = Files.readString(written.get(0).toPath());
        // Initialize: CVREN on (bit 7) and CVROE enabled (bit 6)
        assertTrue(c.contains("void CVR_Initialize(void)\n{\n"), c);
        // 192 is bit 7 (128) plus bit 6 (64), so Initialize writes only CVREN and CVROE.
        assertTrue(c.contains("    CVRCON = 192;\n}\n\nvoid CVR_initializerNew(void)"), c);
        // initializerNew: CVREFM 0.6 V (bits 9:8 = 1), CVREN on, CVRR (bit 5), CVR 9
        assertTrue(c.contains("    CVRCON = 425;\n}"), c);
        String h = Files.readString(written.get(1).toPath());
        assertTrue(h.contains("void CVR_Initialize(void);") && h.contains("void CVR_initializerNew(void);"), h);
        // After generation the mode is expected to be off the list until something changes.
        assertFalse(PCGManager.getManager().isOnGenerateList(mode));

        // Any later setting edit, here the source select, queues the mode again for the next
        // generation.
        mode.viewerChanged(new ViewerEvent("setting", "CVRSS", "CVREF+ - CVREF-"));
        assertTrue(PCGManager.getManager().isOnGenerateList(mode));
    }
}
