/*
 * The reflective methods used to read the name of the module a class belongs to: Class.getModule,
 * Module.getDescriptor and ModuleDescriptor.name. A cache with all three null stands for a runtime
 * without modules.
 */
package util.coroutines;

import java.lang.reflect.Method;

public final class ModuleNameCache {
	public final Method getModuleMethod;
	public final Method getDescriptorMethod;
	public final Method nameMethod;

	public ModuleNameCache(Method getModuleMethod, Method getDescriptorMethod, Method nameMethod) {
		this.getModuleMethod = getModuleMethod;
		this.getDescriptorMethod = getDescriptorMethod;
		this.nameMethod = nameMethod;
	}
}
