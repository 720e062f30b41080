/*
 * Resolves watch expressions to Watch objects and keeps one watch per address. Variables are
 * registered by lower-cased name. getWatch uses the parsed address node, or else looks the
 * expression text up by name, either bare or wrapped in <var>...</var>. New non-constant watches
 * go to a MonitorThread, and update passes watches to it for writing. The thread is started in the
 * constructor only if it reports being logged in.
 */
package _3S.CoDeSys.core.online;

import java.util.Collection;
import java.util.Hashtable;

import _3S.CoDeSys.model.types.address.AddressInfo;
import _3S.CoDeSys.model.types.address.AddressInfoBase;
import app.core.ComponentId;
import _3S.CoDeSys.expressions.ConstantValue;
import _3S.CoDeSys.expressions.ExpressionSource;
import _3S.CoDeSys.expressions.ParsedExpression;
import _3S.CoDeSys.expressions.SymbolResolver;
import _3S.CoDeSys.visualization.Context;

public final class WatchManager implements WatchRegistry, SymbolResolver
{
	/**
	 * Keys are lower-cased on put and get, so lookups ignore case; registering the same name again
	 * replaces the earlier variable.
	 */
	private final Hashtable<String, Context> variablesByName =
			new Hashtable<String, Context>();
	/**
	 * Cache so that repeated expressions for the same address return the same Watch instance.
	 */
	private final Hashtable<AddressInfo, Watch> watchesByVariable =
			new Hashtable<AddressInfo, Watch>();
	private MonitorThread updater = new MonitorThread();

	public WatchManager()
	{
		// When it is not logged in at this point, this class never starts the thread.
		if (this.updater.isLoggedIn())
		{
			this.updater.start();
		}
	}

	public void registerAll(Collection<Context> variables)
	{
		for (Context variable : variables)
		{
			register(variable);
		}
	}

	public void register(Context variable)
	{
		this.variablesByName.put(
				variable.getName().toLowerCase(),
				variable);
	}

	@Override
	public Watch getWatch(ExpressionSource expression)
	{
		// Assumes a ParsedExpression whose node is an AddressInfoBase; any other type fails with
		// ClassCastException.
		ParsedExpression parsed = (ParsedExpression) expression;
		AddressInfoBase logical = (AddressInfoBase) parsed.getNode();
		Context variable = parsed.getRoot();
		String input = expression.getText();
		String name = input.toLowerCase();
		// Name lookup runs only when parsing gave no node; the parsed root variable is then
		// replaced by the registered one.
		if ((null == logical) && (this.variablesByName.containsKey(name)))
		{
			variable = this.variablesByName.get(name);
			logical = (AddressInfoBase) variable.getInfo();
		}
		else if ((null == logical) &&
				(name.startsWith("<var>")) && (name.endsWith("</var>")))
		{
			// the name is wrapped in <var>...</var>
			name = name.substring(5, name.length() - 6);
			// Example: "<var>Speed</var>" lower-cases to "<var>speed</var>", and dropping 5
			// leading and 6 trailing characters leaves "speed".
			if (this.variablesByName.containsKey(name))
			{
				variable = this.variablesByName.get(name);
				logical = (AddressInfoBase) variable.getInfo();
			}
		}
		// Reached when neither the parsed node nor either name form resolved to a variable.
		if (null == logical)
		{
			String message = String.format("Invalid watch expression: %1$s", input);
			throw new InvalidStateException(message);
		}
		Watch result = watchesByVariable.get(logical);
		if (null == result)
		{
			// A ConstantValue result is cached but not monitored; any other result must be a
			// VariableWatch, or the cast fails.
			result = logical.createReference(variable);
			watchesByVariable.put(logical, result);
			if (!(result instanceof ConstantValue))
			{
				this.updater.addItem((VariableWatch) result);
			}
		}
		return result;
	}

	@Override
	public void update(ComponentId channel, Watch[] watches)
	{
		// The channel argument is not used; all watches go to the single MonitorThread.
		this.updater.writeValues(watches);
	}

	@Override
	public Context resolveVariable(String name)
	{
		// Does no <var> unwrapping, unlike getWatch, and returns null for unknown names.
		return this.variablesByName.get(name.toLowerCase());
	}
}
