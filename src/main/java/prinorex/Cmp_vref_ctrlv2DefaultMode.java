/*
 * Runs a configuration mode for a voltage reference module in the PCG framework. It keeps a list
 * of initializers in a DefaultModuleModel and builds a viewer whose form depends on which optional
 * settings the module data contains. After each change it pushes the selected initializer's
 * options back to the viewer. Viewer events go through viewerChanged into model updates and then
 * into displayCurrentInitializerSettings. The CVREF pin is requested, released and configured
 * here, and its allocation is kept in step with the CVROE option. The viewer is only assigned in
 * enableMode, so every display call relies on that method having run first.
 */
package prinorex;

import com.microchip.mplab.modules.pcg.core.ModeContainer;
import com.microchip.mplab.modules.pcg.core.Module;
import com.microchip.mplab.modules.pcg.core.ModuleMode;
import com.microchip.mplab.modules.pcg.core.PCGManager;
import com.microchip.mplab.modules.pcg.core.elements.Initializer;
import com.microchip.mplab.modules.pcg.core.elements.ModuleData;
import com.microchip.mplab.modules.pcg.core.elements.Pin;
import com.microchip.mplab.modules.pcg.core.elements.Register;
import com.microchip.mplab.modules.pcg.core.elements.ReloadModuleData;
import com.microchip.mplab.modules.pcg.core.elements.SaveConfigurationData;
import com.microchip.mplab.modules.pcg.core.events.ModuleEvent;
import com.microchip.mplab.modules.pcg.core.events.ModuleEventListener;
import com.microchip.mplab.modules.pcg.core.events.PCGEvent;
import com.microchip.mplab.modules.pcg.core.events.ViewerEvent;
import com.microchip.mplab.modules.pcg.core.events.ViewerEventListener;
import com.microchip.mplab.modules.pcg.core.models.DefaultModuleModel;
import com.microchip.mplab.modules.pcg.core.models.ModuleConfigurationModel;

import java.util.Iterator;

/**
 * Class that manages the Cmp_vref_ctrlv2DefaultModeViewer 
 * and reacts to changes in the view and the system.
 */
public class Cmp_vref_ctrlv2DefaultMode extends ModuleMode implements ViewerEventListener, ModuleEventListener  {
	
    /**
     * Created in enableMode and holds the same initializer list as the model; it stays null until
     * then.
     */
    private Cmp_vref_ctrlv2DefaultModeViewer viewer;
    /**
     * Holds every initializer and the selected index; most handlers update it first and then
     * redisplay from it.
     */
    private DefaultModuleModel model;
    /**
     * Set after a successful generation; the next viewer change other than a selection switch
     * clears it and puts the mode back on the generate list.
     */
    private boolean codeGenerated;
    
	/**
	 * These aliases must match the setting aliases in the module data.
	 */
	public static final String CVR_ENABLE = "CVREN", 
			CVR_OUTPUT_ENABLE = "CVROE",
			CVR_SOURCE = "CVRSS" ,
    		CVR_VALUE="CVR",
    		CVR_RANGE="CVRR",
    		BANDGAP_VOLTAGE="CVREFM",
    		CVREF_SELECTION="CVREFP",
    		VBGEN="VBGEN",
			VBG2EN="VBG2EN",
    	    VBG6EN="VBG6EN";
    /**
     * These flags are set in enableMode when the module data has the matching optional setting,
     * and nothing here resets them. Together they choose which viewer constructor and which
     * display overload is used.
     */
    public boolean bgv=false;
    public boolean vrefp=false;
    public boolean range=false;
    /**
     * Switched by usingModulesChanged and passed to the viewer only in the layouts that include a
     * range or bandgap setting.
     */
    public boolean cmpDependency=false;
            
 
    // Used to remember which pin was requested for pin manager
    
          Pin outputPin;
        	 /**
     * Constructor.
     */
    public Cmp_vref_ctrlv2DefaultMode(Module moduleBase) {
        super(moduleBase, "CVR");
        
        // The class [aA-zZ] removes ASCII letters (the A-z range also takes a few punctuation
        // characters). A module name such as CVR2 therefore leaves the instance suffix 2 for the
        // model.
        model = new DefaultModuleModel("CVR", getModuleName().replaceAll("[aA-zZ]", ""));
    }
 
  /**
     *
     * @param p Pin that was newly allocated
     * @return error message; always null here
     */
    @Override
    public String pinAllocated(Pin p) {
              // When the new pin carries the CVREF function, it is kept as the output pin and
              // configured as an analog input. CVROE is then set to enabled, so the viewer matches
              // the pin allocation.
              if (p.isAlso("CVREF")) {
            outputPin = p;
            setPin("CVREF", p);
            model.updateSelectedInitializerByAlias(CVR_OUTPUT_ENABLE, "enabled");
            displayCurrentInitializerSettings();
          } 
           
        return null;
    }

    /**
     *
     * @param p Pin that was deallocated
     */
    @Override
    public void pinDeallocated(Pin p) {
        // Only forgets the pin and turns CVROE off; releasePin is not called here.
        if (p.isAlso("CVREF")) {
            outputPin = null;
            model.updateSelectedInitializerByAlias(CVR_OUTPUT_ENABLE, "disabled");
           displayCurrentInitializerSettings();        
        } 
    }
    
    /**
     *
     * @param name of initializer to be added
     */
    private void addNewInitializer(String name) {
        // Each new initializer receives the interface of every register in the module data, so
        // every setting alias can later be read or set on it.
        Initializer init = new Initializer(name);
        ModuleData moduleData = super.getModuleData();
        Iterator<Register> registersIterator = moduleData.getRegistersIterator();
        while (registersIterator.hasNext()) {
        init.add(registersIterator.next().getRegisterInterface());
        }
        
      model.addInitializer(init);
      // After the add, the new initializer is last; with two existing it lands at index 2. It is
      // selected before CVREN is set, so "Powered On" applies to it and not to the previously
      // selected one.
      model.setSelectedInitializer(model.getInitializers().size()-1);    
      model.updateSelectedInitializerByAlias(CVR_ENABLE,"Powered On");
    }
    /**
     *
     * For updating viewer with new initializer parameter :values.
     */

    private void displayCurrentInitializerSettings() {
        // Picks the display overload from the flags: no optional settings, range only, bandgap and
        // selection with range, or bandgap and selection without range. Any other mix of flags
        // sends nothing to the viewer.
        Initializer initializer = model.getSelectedInitializer();
        int selectedInitializerIndex = model.getSelectedInitializerIndex();
        // The maximum CVR value is read as a string from the "general" property group on every
        // call.
        String maxCvrValue = super.getModuleData().getProperty("general", "max_cvr_value").getValue();
   
        if (!bgv & !vrefp & !range) {
           viewer.displayCurrentInitializerSettings(
            selectedInitializerIndex, maxCvrValue,
            initializer.getOptionByAlias(CVR_ENABLE),
            initializer.getOptionByAlias(CVR_OUTPUT_ENABLE),
            initializer.getOptionByAlias(CVR_SOURCE),
            initializer.getOptionByAlias(CVR_VALUE)
            ); 
           } 
        else if (!bgv & !vrefp & range) {
           viewer.displayCurrentInitializerSettings(
            selectedInitializerIndex, maxCvrValue,
            initializer.getOptionByAlias(CVR_ENABLE),
            initializer.getOptionByAlias(CVR_OUTPUT_ENABLE),
            initializer.getOptionByAlias(CVR_SOURCE),
            initializer.getOptionByAlias(CVR_VALUE),
            cmpDependency,
            initializer.getOptionByAlias(CVR_RANGE)); 
            } 
        else if (bgv & vrefp & range) {
                 viewer.displayCurrentInitializerSettings(
                 selectedInitializerIndex, maxCvrValue,
                 initializer.getOptionByAlias(CVR_ENABLE),
                 initializer.getOptionByAlias(CVR_OUTPUT_ENABLE),
                 initializer.getOptionByAlias(CVR_SOURCE),
                 initializer.getOptionByAlias(CVR_VALUE),
                 initializer.getOptionByAlias(BANDGAP_VOLTAGE),
                 initializer.getOptionByAlias(CVREF_SELECTION),
                 cmpDependency,
                 initializer.getOptionByAlias(CVR_RANGE)
                                        ); 
         }
        else if (bgv & vrefp & !range) {
                 viewer.displayCurrentInitializerSettings(
                 selectedInitializerIndex, maxCvrValue,
                 initializer.getOptionByAlias(CVR_ENABLE),
                 initializer.getOptionByAlias(CVR_OUTPUT_ENABLE),
                 initializer.getOptionByAlias(CVR_SOURCE),
                 initializer.getOptionByAlias(CVR_VALUE),
                 initializer.getOptionByAlias(BANDGAP_VOLTAGE),
                 initializer.getOptionByAlias(CVREF_SELECTION),
                 cmpDependency
                                        ); 
         }
        
    }
    
    /**
     *
     * @return the viewer of this mode
     */
    @Override
    public ModeContainer getViewer() {
        // Returns null until enableMode has built the viewer.
        return viewer;
    }

    
    /**
     * Allocates the mode.
     */
    @Override
    public void enableMode() {
        ModuleData data = super.getModuleData();
             // The default "Initialize" entry is added only on the first enable; initializers that
             // were reloaded or added earlier are kept.
             if(model.getInitializers().isEmpty()) {
          addNewInitializer("Initialize");   
            }
             // The flags must be set before the viewer is built, because they choose the
             // constructor below and the later display calls.
             if(data.containsSettingByAlias(BANDGAP_VOLTAGE)){bgv=true;}//SEE IF CVREF AND -VE REF SOURCE ARE AVAILABLE 
             if(data.containsSettingByAlias(CVREF_SELECTION)){vrefp=true;}
             if(data.containsSettingByAlias(CVR_RANGE)){range=true;}
             
      // String.valueOf turns the setting object into its text form, or into "null" when the module
      // data has no CVR setting.
      String cvrval = String.valueOf(data.getSettingByAlias(CVR_VALUE));
     String maxCvrValue = super.getModuleData().getProperty("general", "max_cvr_value").getValue();
     if (!bgv & !vrefp & !range) {
        viewer = new Cmp_vref_ctrlv2DefaultModeViewer( 
            model.getInitializers(), bgv, vrefp,range, cvrval, maxCvrValue, data.getSettingByAlias(CVR_SOURCE)
         );
     }else if (!bgv & !vrefp & range) {
        viewer = new Cmp_vref_ctrlv2DefaultModeViewer( 
            model.getInitializers(), bgv, vrefp,range, cvrval, maxCvrValue, data.getSettingByAlias(CVR_SOURCE),cmpDependency,data.getSettingByAlias(CVR_RANGE)
         );
     } 
     else if (bgv & vrefp & range) {
         viewer = new Cmp_vref_ctrlv2DefaultModeViewer( 
            model.getInitializers(), bgv, vrefp,range, cvrval, maxCvrValue, data.getSettingByAlias(CVR_SOURCE),data.getSettingByAlias(BANDGAP_VOLTAGE), data.getSettingByAlias(CVREF_SELECTION),cmpDependency, data.getSettingByAlias(CVR_RANGE)
         );
     }  
     else if (bgv & vrefp & !range) {
         viewer = new Cmp_vref_ctrlv2DefaultModeViewer( 
            model.getInitializers(), bgv, vrefp,range, cvrval, maxCvrValue, data.getSettingByAlias(CVR_SOURCE),data.getSettingByAlias(BANDGAP_VOLTAGE), data.getSettingByAlias(CVREF_SELECTION),cmpDependency
         );
     }  
     // Registering as listener is what routes viewer events into viewerChanged.
     viewer.setName(getModuleName());
        viewer.addViewerListener(this);  
      // A pin is requested only when none is held from a reload or from pinAllocated. When CVREF
      // is available, it is requested, CVROE is enabled in the model and the pin is configured.
      if (outputPin == null) {
            String opPinName = "CVREF";
                        if (PCGManager.getManager().isPinAvailable(opPinName, moduleBase)) {
              
                Pin pin = PCGManager.getManager().requestPin(opPinName, moduleBase);
              model.updateSelectedInitializer(CVR_OUTPUT_ENABLE, "enabled");
                setPin(opPinName, pin);
                outputPin = pin;
        }
    }        
        // Runs after the pin step, so the viewer shows CVROE as enabled whenever a pin was just
        // taken.
        displayCurrentInitializerSettings();
    }
   
    /**
     * Finishes initialization and performs additional actions.
     */
    @Override
    public void additionalActions() {
        // Registers for PCG events, queues the mode for code generation and asks for focus.
        PCGManager.getManager().addPCGListener(this);
        this.addToGenerateList();
        needsFocus();
    }

    /**
     * Disposes the mode.
     */
    @Override
    public void cleanUp() {
        // The null checks let cleanUp run even when enableMode never built the viewer.
        if (viewer != null) {
            viewer.cleanUp();
        }
        if (model != null) {
            model.cleanUp();
        }
        // Only the reference is cleared; the pin is not released through the manager here.
        outputPin = null;
    }

    /**
     * Returns the configuration to be saved.
     *
     * @return Returns the configuration to be saved.
     */
    @Override
    public SaveConfigurationData getSaveConfiguration() {
        // Saves the full initializer list, with the pin save property set to "auto".
        SaveConfigurationData retVal = new SaveConfigurationData(model.getInitializers());

        retVal.setSaveProperty("mcc.save.pin", "auto");

        return retVal;
    }

    /**
     * Returns the configuration description.
     *
     * @return Returns the configuration description.
     */
    @Override
    public String getConfigurationDescription() {
        // The description is the mode name.
        return getModeName();
    }

    /**
     * Performs actions that should be performed after code generation is
     * successful.
     */
    @Override
    public void codeGenerationSuccessful() {
        // Leaving the generate list and setting the flag means the next edit in viewerChanged
        // queues the mode again.
        removeFromGenerateList();
        codeGenerated = true;
    }

    /**
     * Performs actions that should be performed if code generation failed.
     */
    @Override
    public void codeGenerationFailed() {
        
    }

    /**
     * @return the dataModel
     */
    @Override
    public ModuleConfigurationModel getDataModel() {
        return model;
    }

    /**
     * Performs actions that should be performed after user restored MCC
     * session.
     *
     * @param data Data of the reloaded configuration.
     */
    @Override
    public String reloadConfiguration(ReloadModuleData data) {
        // Each saved initializer is rebuilt with fresh register interfaces, and its saved options
        // are then applied by setting name. The rebuilt ones are appended to the model rather than
        // replacing it, and the selected index is left unchanged.
        Iterator<ReloadModuleData.ReloadedInitializer> initializers = data.getInitializersIterator();
        ModuleData moduleData = super.getModuleData();
        while (initializers.hasNext()) {
            ReloadModuleData.ReloadedInitializer next = initializers.next();

            Initializer init= new Initializer(next.getName());
            init.setComment(next.getComment());
            Iterator<Register> registersIterator = moduleData.getRegistersIterator();
            while (registersIterator.hasNext()) {
                init.add(registersIterator.next().getRegisterInterface());
            }

            Iterator<String> settings = next.getSettings();
            while (settings.hasNext()) {
                String settingName = settings.next();
                String option = next.getOption(settingName);
                init.setOption(settingName, option);
            }
            model.addInitializer(init);
        }

        Iterator<ReloadModuleData.ReloadedPin> resources = data.getReloadedPinsIterator();
        while (resources.hasNext()) {
            ReloadModuleData.ReloadedPin reloadedPin = resources.next();
            // Each reloaded pin is requested again, held as the output pin and set up as the
            // CVREF pin is, so enableMode does not request another.
            Pin pin = PCGManager.getManager().requestPin(reloadedPin.getName(), moduleBase);
            // When several pins are reloaded, each one overwrites this field, so the last one
            // becomes the output pin.
            outputPin = pin;
            setPin(reloadedPin.getName(), pin);
        }

        // Always reports no error.
        return null;
    }

    /**
     *
     * @return String location of the C source template.
     */
    @Override
    public String getCTemplate() {
        // Template paths are classpath resources under the package folder.
        return "/prinorex/templates/template_c.c";
    }

    /**
     * @return String location of the header template.
     */
    @Override
    public String getHTemplate() {
        return "/prinorex/templates/template_h.h";
    }

    /**
     * Receives events from the PCG listener added in additionalActions but takes no action on
     * them.
     */
    @Override
    public void pcgSettingChanged(PCGEvent evt) {
    }

    /**
     * 
     * Handles events coming from the viewer.
     * @param ve
     */
    @Override
    public void viewerChanged(ViewerEvent ve) {
        // Action events go to viewerAction. CVROE is handled here because it also moves the pin,
        // and every other setting goes through viewerSetting.
        String property = ve.getProperty();
        String type = ve.getType();
        if (type.equals("action")) {
        viewerAction(ve);
        } else if (type.equals("setting")) {
         if (property.equals(BANDGAP_VOLTAGE)) {
                String option = ve.getValue().toString();
                model.updateSelectedInitializer(property, option);
                displayCurrentInitializerSettings();
        }else if (property.equals(CVR_OUTPUT_ENABLE)) {
                String option = ve.getValue().toString();
                // The pin is requested or released before the option is stored. Disabling always
                // leaves null, and a failed request also leaves null while the option still reads
                // enabled.
                if (option.equals("enabled")) {
                 outputPin = handlePin(outputPin, "CVREF", true);
                 } else {
                 outputPin = handlePin(outputPin, "CVREF", false);
                 }
                 model.updateSelectedInitializer(property, option);
                 displayCurrentInitializerSettings();
             } else {
            viewerSetting(ve);
             }
        }
        // Switching the selected initializer is not an edit, so it does not queue generation;
        // every other property does once code has been generated.
        if (codeGenerated && !property.equals("initializerChanged")) {
            codeGenerated = false;
            addToGenerateList();
        }       
    }
    /**
     *
     * @param ve Handles the actions performed on the viewer.
     */
    private void viewerAction(ViewerEvent ve) {
        String property = ve.getProperty();
        if (property.equals("addInitializer")) {
            // The unique name starts from "initializerNew" and is checked against the existing
            // initializers; the new one also becomes the selection.
            addNewInitializer(Initializer.getInitializerUniqueName( "initializerNew", model.getInitializers()));
          displayCurrentInitializerSettings();
        } else if (property.equals("removeInit")) {
            // The model decides which initializer is selected after removal, and the display then
            // follows that choice.
            model.removeSelectedInitializer();
            displayCurrentInitializerSettings();
            } else if (property.equals("initializerChanged")) {
            // The event value must be an Integer index, otherwise the cast throws
            // ClassCastException.
            int selectedInitializerIndex = (Integer) ve.getValue();
            model.setSelectedInitializer(selectedInitializerIndex);            
            displayCurrentInitializerSettings();
        } else if (property.equals("initializerNameChanged")) {
            // Name and comment edits change the model but do not redisplay.
            model.setSelectedInitializerName( ve.getValue().toString());
        } else if (property.equals("initializerComment")) {
           model.setSelectedInitializerComment( ve.getValue().toString());
        }
    }
    /**
     *
     * Handles setting actions on viewer.
     * @param ve
     */
    private void viewerSetting(ViewerEvent ve) {
        String property = ve.getProperty();
        // The value's toString is stored under the event's property name as the option for the
        // selected initializer.
        String option = ve.getValue().toString();
        model.updateSelectedInitializer(property, option);        
        displayCurrentInitializerSettings();
    }

    /**
     * Module events are ignored; only using-module changes in usingModulesChanged affect this
     * mode.
     */
    @Override
    public void moduleChanged(ModuleEvent me) {

    }
    /**
     *
     * @param e event to create connection to cmp module by using cmpDependency
     */
    @Override
    protected void usingModulesChanged(ModuleEvent e) {
        // Event names are compared ignoring case. Any other name leaves cmpDependency unchanged
        // but still triggers a redisplay.
        if (e.getPropertyName().equalsIgnoreCase("addedUsingModule")) {
            cmpDependency = true;
        } else if (e.getPropertyName().equalsIgnoreCase("removedUsingModule")) {
            cmpDependency = false;
        }
     displayCurrentInitializerSettings();
    }
   
    /**
     * Configures the pin as an analog input with a low starting value, turns off its weak pull-up
     * when it has one, and labels it with the given name.
     */
    private void setPin(String name, Pin pin) {
        pin.setDigital(false);
        pin.setDirection(Pin.INPUT);
        pin.setStartingValue(false);
        if (pin.hasWpu()) {
            pin.enableWpu(false);
        }
        pin.setCustomName(name);
    }

    /**
     * Enabling keeps an existing pin, and a new pin is configured only when the request returns
     * one. Disabling releases any held pin and always returns null, and the caller stores that
     * result.
     */
    private Pin handlePin(Pin pin, String pinName, boolean enabled) {
        if (enabled) {
            if (pin == null) {
                pin = PCGManager.getManager().requestPin(pinName, moduleBase);
                if (pin != null) {
                    setPin(pinName, pin);
                }
            }
        } else {
            if (pin != null) {
                PCGManager.getManager().releasePin(pin);                
            }
            pin = null;
        }

        return pin;
    }
}
