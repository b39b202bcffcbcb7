/*
 * ${model.name}: one function per initializer, each writing the module's registers with the
 * values of that initializer's options.
 */
#include <xc.h>
#include "${model.name?lower_case}.h"
<#list model.initializers as initializer>

<#if initializer.comment?has_content>
/* ${initializer.comment} */
</#if>
void ${model.name}_${initializer.name}(void)
{
<#list initializer.registers as register>
<#list register.settings as setting>
    /* ${setting.name}: ${setting.option} */
</#list>
    ${register.name} = ${register.value?c};
</#list>
}
</#list>
