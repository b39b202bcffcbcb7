package prinorex;

import com.microchip.mplab.modules.pcg.core.Module;
import com.microchip.mplab.modules.pcg.core.elements.ModuleData;

import java.lang.reflect.Field;

/**
 * Plays the host in the tests: adds the CVR module for one layout's module data as the host does,
 * and reaches the panel's controls.
 */
final class TestHost {

    static Module module(String layout) throws Exception {
        return new Module(new ModuleData(TestHost.class.getResourceAsStream("/prinorex/cvrcon_" + layout + ".xml")));
    }

    static Cmp_vref_ctrlv2DefaultMode add(Module module) {
        Cmp_vref_ctrlv2DefaultMode mode = new Cmp_vref_ctrlv2DefaultMode(module);
        mode.enableMode();
        mode.additionalActions();
        return mode;
    }

    /** @return the control held in the panel's field of that name */
    @SuppressWarnings("unchecked")
    static <T> T control(Cmp_vref_ctrlv2DefaultMode mode, String name) throws ReflectiveOperationException {
        for (Class<?> type = mode.getViewer().getClass(); ; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return (T) field.get(mode.getViewer());
            } catch (NoSuchFieldException e) {
                if (type.getSuperclass() == null) {
                    throw e;
                }
            }
        }
    }
}
