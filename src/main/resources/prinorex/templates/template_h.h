/*
 * ${model.name}: the functions that write the module's registers, one per initializer.
 */
#ifndef ${model.name}_H
#define ${model.name}_H
<#list model.initializers as initializer>

void ${model.name}_${initializer.name}(void);
</#list>

#endif
