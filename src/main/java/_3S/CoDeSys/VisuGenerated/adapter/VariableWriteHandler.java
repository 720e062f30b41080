/*
 * Handles the input configuration of generated visual elements. For each event of each input
 * holder, create checks frame-handler support and builds the value bindings. Each binding is then
 * attached to a constant, an online variable or an online expression, and recorded in a fresh
 * OnlineValueRegistry that create returns. Subcomponents are handed to the input action factory
 * instead. Errors go to the message manager with a packed element position; reportError also
 * records them in the registry so they feed its error codes. The registry exists only once create
 * has run, so addElement and reportError need create to have been called first.
 */
package _3S.CoDeSys.VisuGenerated.adapter;

import _3S.CoDeSys.core.online.InvalidStateException;
import _3S.CoDeSys.core.online.Watch;
import _3S.CoDeSys.core.types.DataType;
import _3S.CoDeSys.core.types.DataTypeSource;
import _3S.CoDeSys.core.types.IecType;
import _3S.CoDeSys.core.types.IecTyped;
import _3S.CoDeSys.core.types.ValueFormatter;
import _3S.CoDeSys.core.logging.MessageSeverity;
import _3S.CoDeSys.expressions.ExpressionErrorCode;
import _3S.CoDeSys.expressions.ExpressionException;
import _3S.CoDeSys.expressions.ExpressionResolver;
import _3S.CoDeSys.expressions.ExpressionSource;
import _3S.CoDeSys.expressions.OnlineExpression;
import _3S.CoDeSys.visualization.ValueSetter;
import _3S.CoDeSys.elements.ElementContainer;
import _3S.CoDeSys.elements.ElementSet;
import _3S.CoDeSys.elements.InputHolder;
import _3S.CoDeSys.elements.VisuEvent;
import _3S.CoDeSys.VisuGenerated.DebugUtil;
import _3S.CoDeSys.VisuGenerated.ElementAccess;
import _3S.CoDeSys.VisuGenerated.ExpressionEvaluator;
import _3S.CoDeSys.VisuGenerated.FeatureAvailability;
import _3S.CoDeSys.VisuGenerated.IVisualisationIEC;
import _3S.CoDeSys.VisuGenerated.IVisualizationData;
import _3S.CoDeSys.VisuGenerated.InputActionFactory;
import _3S.CoDeSys.VisuGenerated.TypeDescriptor;
import _3S.CoDeSys.VisuGenerated.TypeInfo;
import _3S.CoDeSys.VisuGenerated.ValueBinding;
import _3S.CoDeSys.VisuGenerated.VariableCollection;
import _3S.CoDeSys.VisuGenerated.VariableKind;
import _3S.CoDeSys.VisuGenerated.VisuElementHandler;
import _3S.CoDeSys.VisuGenerated.VisuFrameHandler;
import _3S.CoDeSys.VisuGenerated.VisuHelpers;
import _3S.CoDeSys.VisuGenerated.VisuMessages;
import _3S.CoDeSys.VisuGenerated.VisuOnlineAccess;
import _3S.CoDeSys.VisuGenerated.runtime.VisualisationParameters;
import _3S.CoDeSys.VisuGenerated.runtime.VisuContext;
import _3S.CoDeSys.VisuGenerated.Locators.AssignmentFactory;
import _3S.CoDeSys.VisuGenerated.Locators.ServiceFactory;
import _3S.CoDeSys.VisuGenerated.Locators.ServiceRegistry;
import _3S.CoDeSys.VisuGenerated.online.ConstantParser;
import _3S.CoDeSys.VisuGenerated.online.ConstantValue;
import _3S.CoDeSys.VisuGenerated.online.OnlineDataFactory;
import _3S.CoDeSys.VisuGenerated.online.variables.OnlineExpressionVariable;
import app.text.Holder;

public final class VariableWriteHandler implements VisuElementHandler {

	// region Fields


	private VisualisationParameters params = null;
	/**
	 * Created on first use by getFormatter.
	 */
	private ValueFormatter formatter = null;
	/**
	 * Replaced by a new registry on every create call.
	 */
	private OnlineValueRegistry registry = null;

	/**
	 * <summary>
	 * dirty, dirty, dirty: implementation depends on specific type but adapter is not responsible for this
	 * </summary>
	 */
	private VisuContext visualizationData;

	/**
	 * <summary>
	 * Factory for creating input actions.
	 * </summary>
	 */
	private InputActionFactory inputActionFactory;

	// endregion

	// region Constructor and dependency access

	public VariableWriteHandler(VisualisationParameters parameters)
	{
		params = parameters;

		// The visualization data must be the runtime VisuContext; any other type leaves
		// visualizationData null, and addElement and writeOnlineExpression then have nothing to
		// resolve against.
		IVisualizationData data = parameters.getVisuInstance().getVisualizationData();

		if (data instanceof VisuContext)
		{
			visualizationData = (VisuContext)data;
		}
		else
		{
			VisuHelpers.assertCondition(false, "IGeneratedVisualizationInstance.VisualizationData is no VisualizationData instance");
		}
	}

	/**
	 * On first access this fetches the factory and registers this handler with it, so the
	 * registration happens once per handler instance.
	 */
	private InputActionFactory getInputActionFactory()
	{
		if (null == inputActionFactory)
		{
			inputActionFactory = ServiceRegistry.getInputActionFactory();
			inputActionFactory.registerInputAction(this);
		}
		return inputActionFactory;
	}

	private ValueFormatter getFormatter()
	{
		if (null == formatter)
		{
			formatter = ServiceFactory.getValueFormatter();
		}
		return formatter;
	}

	// endregion


	// region Element writing

	@Override
	public VariableCollection create(ElementAccess[] elementAccessList, ExpressionEvaluator exprEval)
	{
		// A fresh registry per call keeps the bindings of earlier create calls out of the returned
		// collection.
		registry = new OnlineValueRegistry();

		// process entire list of elements
		if (null != elementAccessList && elementAccessList.length > 0)
		{
			ElementSet elementSet;

			for (int i = 0, loopTo = elementAccessList.length - 1; i <= loopTo; i++)
			{
				// check if the current element has a valid expression (or frame)
				elementSet = elementAccessList[i].getKind();

				if (null != elementSet)
				{
					// process "normal"/"common" variable configurations
					InputHolder[] inputHolderList = elementSet.getComponents();
					if (null != inputHolderList && inputHolderList.length > 0)
					{
						for (int k = 0, loopTo1 = inputHolderList.length - 1; k <= loopTo1; k++)
						{
							// Input holders with a null or empty event array are skipped.
							if (null != inputHolderList[k].getEvents() && inputHolderList[k].getEvents().length > 0)
							{
								for (int l = 0, loopTo2 = inputHolderList[k].getEvents().length - 1; l <= loopTo2; l++)
								{
									// writeElement runs before the support check, so refreshFrame
									// is called even for frame handlers that validation then
									// rejects.
									writeElement(inputHolderList[k].getEvents()[l], elementAccessList[i], k, l, exprEval);

									// Bindings are built only for events that are frame handlers
									// and pass validation.
									if (reportUnsupported(inputHolderList[k].getEvents()[l], elementAccessList[i], k, l))
									{
										processFeature(inputHolderList[k].getEvents()[l], elementAccessList[i], k, l, exprEval);
									}
								}
							}
						}
					}

					// process individual expressions like width, height, ..
					ElementContainer[] subElementList = elementSet.getSubComponents();
					// Subcomponents skip the binding path entirely and go to the input action
					// factory.
					if (null != subElementList && subElementList.length > 0)
					{
						for (int k = 0, loopTo3 = subElementList.length - 1; k <= loopTo3; k++)
						{
							applyExpression(subElementList[k], elementAccessList[i], exprEval);
						}
					}
				}
			}
		}

		return registry;
	}

	/**
	 * Only frame-handler events are refreshed; any other event is left untouched here.
	 */
	private void writeElement(VisuEvent event, ElementAccess elementAccess, int propIndex, int evIndex, ExpressionEvaluator exprEval)
	{
		if (event instanceof VisuFrameHandler)
		{
			((VisuFrameHandler)event).refreshFrame(elementAccess.getPropertyType(), exprEval, params.getMainProcessor());
		}
	}

	/**
	 * Reports its result through the holder. Any frame state not handled in the switch counts as
	 * valid and adds no message. A rejected feature reports only through addMessage, so, unlike
	 * reportError, it adds nothing to the registry.
	 */
	private void validateFeature(VisuFrameHandler feature, ElementAccess elementAccess, int propIndex, int evIndex, Holder<Boolean> valid)
	{
		// Every state not listed below counts as valid; only the five named FeatureAvailability values
		// reject the feature.
		valid.value = true;

		boolean notSupportedOnRuntime = false;

		String msg = null;
		String featureName = null;

		FeatureAvailability state = feature.getFrameState();

		switch (state)
		{
			case Never:
				valid.value = false;
				msg = VisuMessages.inputActionUnavailableMessage();
				break;

			case NotAvailable:
				valid.value = false;
				msg = VisuMessages.inputActionUnavailableConfigMessage();
				break;

			case NotYetImplemented:
				valid.value = false;
				msg = VisuMessages.inputActionNotImplementedMessage();
				break;

			case WithDetailedMessage:
				valid.value = false;
				featureName = feature.getFrameKey();
				break;

			case NotSupportedTargetVisuFeatureMessage:
				valid.value = false;
				featureName = feature.getFrameKey();
				notSupportedOnRuntime = true;
				break;

			default:
				break;
		}

		if (!valid.value)
		{
			if (msg != null)
			{
				// For the three states with a template, the message is the template filled in with
				// the frame label. For the two key-based states, the frame key itself becomes the
				// text.
				featureName = String.format(msg, feature.getFrameLabel());
			}
			if (notSupportedOnRuntime)
			{
				// Target-only features get the key followed by the target-only notice, for example
				// "<key> <targetOnlyFeatureMessage>".
				addMessage(featureName + " " + VisuMessages.targetOnlyFeatureMessage(),
										   MessageSeverity.Error, elementAccess, propIndex, evIndex);
			}
			else
			{
				addMessage(featureName, MessageSeverity.Error, elementAccess, propIndex, evIndex);
			}
		}
	}

	/// <returns>true if the event is a supported frame handler and should be processed, otherwise false</returns>
	private boolean reportUnsupported(VisuEvent ev, ElementAccess elementAccess, int propIndex, int evIndex)
	{
		// Events that are not frame handlers are reported through reportError, which also records
		// the message in the registry, and return false. Frame handlers return the result of
		// validateFeature.
		boolean retval = false;
		if (ev instanceof VisuFrameHandler)
		{
			VisuFrameHandler feature = (VisuFrameHandler)ev;

			{
				Holder<Boolean> withBlock = new Holder<>(retval);
				validateFeature(feature, elementAccess, propIndex, evIndex, withBlock);
				retval = withBlock.value;
			}
		}
		else
		{
			reportError(VisuMessages.notIntegratedInputActionMessage(), elementAccess, propIndex, evIndex);
		}
		return retval;
	}

	private void processFeature(VisuEvent ev,
								ElementAccess elementAccess,
								int propIndex,
								int evIndex,
								ExpressionEvaluator expEval)
	{
		VisuFrameHandler feature = (VisuFrameHandler) ev;

		// Each built binding is added under its own name, which serves as the expression text for
		// addElement.
		ValueBinding[] curFrame = feature.buildFrames(elementAccess.getPropertyType(), expEval, params.getMainProcessor());
		if (null != curFrame && curFrame.length > 0)
		{
			for (int f = 0, loopTo = curFrame.length - 1; f <= loopTo; f++)
			{
				addElement(curFrame[f], curFrame[f].getName(), curFrame[f].getTypeInfo(), elementAccess, propIndex, evIndex, expEval);
			}
		}
		// evaluate "post" condition
		if (feature.checkFrames(curFrame, expEval))
		{
			{
				// When checkFrames accepts the bindings, the frame state is validated again, which
				// can emit the same messages a second time; the result does not change the flow.
				Holder<Boolean> withBlock = new Holder<>(false);
				validateFeature(feature, elementAccess, propIndex, evIndex, withBlock);
				withBlock.value = withBlock.value;
			}
		}
	}

	private void applyExpression(ElementContainer element,
								ElementAccess elementAccess,
								ExpressionEvaluator exprEval)
	{
		// Subcomponents are bound by the input action factory, not by addElement.
		this.getInputActionFactory().createInputActionFor(element, elementAccess, exprEval);
	}

	@Override
	public void addElement(ValueBinding target, String expression, TypeInfo type, ElementAccess elementAccess, int propIndex, int evIndex, ExpressionEvaluator exprEval)
	{
		// With no type info, the source is created with a null data type.
		DataType dataType = null;
		if (null != type)
		{
			dataType = type.getType();
		}
		// make sure that the expression is properly stored for type resolution etc.
		ExpressionSource sourceExpr = visualizationData.getSource().createSource(expression, dataType);

		// Evaluators that can resolve per element get the chance to rewrite the source for this
		// element.
		if (exprEval instanceof _3S.CoDeSys.VisuGenerated.ExpressionResolver)
		{
			_3S.CoDeSys.VisuGenerated.ExpressionResolver elementResolver = (_3S.CoDeSys.VisuGenerated.ExpressionResolver)exprEval;
			sourceExpr = elementResolver.resolveElementExpressionWith(sourceExpr, elementAccess);
		}

		VariableKind varKind = VariableKind.Undefined;

		// varKind stays Undefined unless the element's visualization is a generated VisuContext
		// that classifies the expression.
		IVisualisationIEC instance = visualizationData.GetVisualization(elementAccess.getElement());

		_3S.CoDeSys.VisuGenerated.VisuContext contextExprResolver = instance instanceof _3S.CoDeSys.VisuGenerated.VisuContext ? (_3S.CoDeSys.VisuGenerated.VisuContext) instance : null;
		if (null != contextExprResolver)
		{
			{
				Holder<VariableKind> withBlock = new Holder<>(varKind);
				sourceExpr = contextExprResolver.resolveExpression(sourceExpr, withBlock);
				varKind = withBlock.value;
			}
		}

		// constants are handled completely by the type check
		if (writeWithTypeCheck(target, type, elementAccess, propIndex, evIndex, sourceExpr))
		{
			return;
		}

		try
		{
			Watch varRef = null;
			// Local variables are resolved by the visualization context itself, which must also be
			// an ExpressionResolver.
			if (VariableKind.VarLocal == varKind)
			{
				assert contextExprResolver != null;
				{
					_3S.CoDeSys.VisuGenerated.VisuContext withBlock2 = contextExprResolver;
					ExpressionResolver varRefProvider = withBlock2 instanceof ExpressionResolver ? (ExpressionResolver) withBlock2 : null;
					VisuHelpers.assertCondition(varRefProvider != null, "varRefProvider != null");
					varRef = varRefProvider.resolveValue(sourceExpr);
				}
			}
			else
			{
				Holder<DataTypeSource> dataTypeSource = new Holder<>(null);
				// Sources that are expressions rather than plain variables go to
				// writeOnlineExpression and return early, skipping the type check below.
				if (VisuHelpers.tryGetExpression(sourceExpr, dataTypeSource))
				{
					// expression, no variable
					this.writeOnlineExpression(target, expression, elementAccess, propIndex, evIndex, sourceExpr);
					return;
				}
				varRef = OnlineDataFactory.createOnlineData(sourceExpr, this.visualizationData);
			}
			// A non-constant source with no type info is always reported as an invalid
			// configuration and is not registered.
			if (type != null)
			{
				Holder<DataType> requiredDataType = new Holder<>(null);
				// isTypeCompatible also hands back the variable's own data type, which is used in
				// the mismatch message.
				boolean isTypeCompatible = isTypeCompatible(varRef, type, requiredDataType);
				DataType dataType1 = requiredDataType.value;
				if (isTypeCompatible)
				{
					registry.addVarRef(sourceExpr, varRef, elementAccess.getElement());
					if (target != null)
					{
						target.setDescriptor(varRef);
					}
				}
				else
				{
					// A null data type means the variable has no typed binding, so the message
					// names only the expression.
					if (dataType1 != null)
					{
						IecType requiredIecType = resolveIecType(type);
						reportError(String.format(VisuMessages.variableTypeMismatchMessage(),
												  expression,
												  requiredIecType,
												  dataType1), elementAccess, propIndex, evIndex);
						varRef.update();
					}
					else
					{
						reportError(String.format(VisuMessages.invalidExpressionConfiguredMessage(),
												  expression), elementAccess, propIndex, evIndex);
					}
				}
			}
			else
			{
				reportError(String.format(VisuMessages.invalidExpressionConfiguredMessage(),
										 expression), elementAccess, propIndex, evIndex);
			}
		}
		catch (InvalidStateException e)
		{
			// InvalidStateException gets the plain message. Any other runtime exception adds its
			// message in parentheses, as in "<message> (detail)".
			reportError(String.format(VisuMessages.invalidExpressionConfiguredMessage(), expression), elementAccess, propIndex, evIndex);
		}
		catch (RuntimeException e)
		{
			reportError(String.format(VisuMessages.invalidExpressionConfiguredMessage(), expression)
					+ String.format(" (%1$s)", e.getMessage()), elementAccess, propIndex, evIndex);
		}
	}

	/**
	 * Builds an online expression for the source, choosing the expected type in two steps. The
	 * root frame's resolved variable is tried first, then the expression's own accessor type. The
	 * result is registered as a variable, so collectErrors and getExpressionVariable treat it like
	 * any other Watch.
	 */
	private void writeOnlineExpression(ValueBinding target, String expression, ElementAccess elementAccess, int propIndex, int evIndex, ExpressionSource sourceExpr)
	{
		IVisualisationIEC instance = visualizationData.GetVisualization(elementAccess.getElement());
		ExpressionResolver exprResolver = instance instanceof ExpressionResolver ? (ExpressionResolver) instance : null;
		_3S.CoDeSys.VisuGenerated.VisuContext contextExprResolver = instance instanceof _3S.CoDeSys.VisuGenerated.VisuContext ? (_3S.CoDeSys.VisuGenerated.VisuContext) instance : null;

		// The expected type is derived from the referenced variable,
		// if the root frame resolves the expression as online reference.
		IecType expectedIecType = IecType.Any; // no type info has been found until here
		// Stays null unless the root frame resolves the source as an online reference and
		// tryEvaluate supplies a type.
		DataType expectedDataType = null;

		if (contextExprResolver != null)
		{
			boolean isOnlineRef = false;
			VisuOnlineAccess handler = contextExprResolver.getRootFrame();
			ExpressionSource resolvedExpr;

			{
				Holder<Boolean> withBlock = new Holder<>(isOnlineRef);
				resolvedExpr = handler.resolveExpression(sourceExpr, withBlock);
				isOnlineRef = withBlock.value;
			}

			if (isOnlineRef)
			{
				{
					Holder<DataType> withBlock = new Holder<>(expectedDataType);
					Holder<IecType> withBlock1 = new Holder<>(expectedIecType);
					VisuHelpers.tryEvaluate(resolvedExpr, exprResolver, withBlock, withBlock1);
					expectedDataType = withBlock.value;
					expectedIecType = withBlock1.value;
				}
			}
		}

		Holder<ExpressionException> error = new Holder<>(null);
		// Creation problems are returned through the error holder rather than thrown.
		OnlineExpression result = AssignmentFactory.createWithOptions(sourceExpr,
																	   expectedIecType,
																	   exprResolver,
																	   error);

		if (null != error.value)
		{
			String errorMessage = String.format(VisuMessages.invalidExpressionDetailMessage(), expression, error.value.getMessage());
			// CallNotSupported errors get the target-only notice appended; any other error type
			// gets the detail message alone.
			if (error.value.getErrorType() != ExpressionErrorCode.CallNotSupported)
			{
				reportError(errorMessage, elementAccess, propIndex, evIndex);
			}
			else
			{
				reportError(errorMessage + " " + VisuMessages.targetOnlyFeatureMessage(), elementAccess, propIndex, evIndex);
			}
			return;
		}

		DebugUtil.assertCondition(result != null, "No online expression returned");

		// without a type from the referenced variable, use the type of the online expression
		if (expectedDataType == null)
		{
			// Without a type from a referenced variable, the online expression's own accessor type
			// is used instead.
			expectedDataType = result.getAccessor();
		}

		OnlineDataFactory.attachExpression(result, visualizationData);
		// The expression is wrapped as a variable and stored through addVarRef, not addExpression.
		OnlineExpressionVariable varRef = new OnlineExpressionVariable(result, expectedDataType, expression);
		// store for lookup by expression and for the collection of error messages
		registry.addVarRef(sourceExpr, varRef, elementAccess.getElement());
		if (target != null)
		{
			target.setDescriptor(varRef);
		}

	}

	/// <returns>true if the expression is a constant and has been handled, otherwise false</returns>
	private boolean writeWithTypeCheck(ValueBinding target, TypeInfo type, ElementAccess elementAccess, int propIndex, int evIndex, ExpressionSource sourceExpr)
	{
		// Returns true for every constant, even one rejected with an error, so the caller never
		// binds it as a variable. For example, text that evaluateTyped accepts, with a target kind
		// of AnyInt, is checked and stored as a ULInt constant.
		boolean retval = true;
		Object constant = null;
		IecType inferredType = IecType.Any;
		{
			Holder<Object> withBlock = new Holder<>(constant);
			Holder<IecType> withBlock1 = new Holder<>(inferredType);
			retval = ConstantParser.evaluateTyped(sourceExpr.getText(), withBlock, withBlock1);
			constant = withBlock.value;
			inferredType = withBlock1.value;
		}

		if (!retval)
		{
			// expression, no constant
			return false;
		}

		// A null type resolves to None here and is reported as invalid below, unlike the Any case.
		IecType targetType = resolveIecType(type);

		// check type of expression
		try
		{
			// Any leaves the choice to the constant, so the type inferred by the parser is used.
			if (IecType.Any == targetType)
			{
				// no type required
				targetType = inferredType;
			}

			if (IecType.None == targetType)
			{
				reportError(String.format(VisuMessages.invalidExpressionConfiguredMessage(), constant), elementAccess, propIndex, evIndex);
				return true;
			}

			// try to encode the constant
			this.getFormatter().format(constant, targetType);
			ConstantValue cValue = new ConstantValue(constant, targetType);

			registry.addVarRef(sourceExpr, cValue, elementAccess.getElement());
			if (target != null)
			{
				target.setDescriptor(cValue);
			}

			retval = true;
		}
		catch (Exception e)
		{
			// retval stays true here, so the constant is still consumed even though it was
			// rejected.
			reportError(String.format(VisuMessages.constantTypeMismatchMessage(), constant.toString(), targetType.toString()), elementAccess, propIndex, evIndex);
		}

		return retval;
	}

	/**
	 * A concrete data type wins over the kind; the generic kinds map to their widest member. For
	 * example, AnyInt gives ULInt, AnyNum and AnyReal give LReal, and AnyBit gives LWord.
	 */
	private IecType resolveIecType(TypeInfo type)
	{
		if (type == null)
		{
			return IecType.None;
		}

		if (type.getType() != null)
		{
			return type.getType().getIecType();
		}

		IecType retval;

		IecType expectedType = type.getKind();
		switch (expectedType)
		{
			case Any:
				retval = IecType.Any;
				break;

			case AnyNum:
				retval = IecType.LReal;
				break;

			case AnyDate:
				retval = IecType.DateAndTime;
				break;

			case AnyInt:
				retval = IecType.ULInt;
				break;

			case AnyReal:
				retval = IecType.LReal;
				break;

			case AnyBit:
				retval = IecType.LWord;
				break;

			case Bool:
				retval = IecType.Bool;
				break;

			case Bit:
				retval = IecType.Bit;
				break;

			// Other kinds have no mapping here and become None, which makes
			// constants for them fail.
			default:
				retval = IecType.None;
				break;
		}

		return retval;
	}

	/**
	 * The holder is reset to null first and receives the variable's data type whenever it has one.
	 * For example, a WORD variable matches AnyNum and AnyInt, while an INT variable fails AnyReal.
	 */
	private boolean isTypeCompatible(Watch varRef, TypeInfo type, Holder<DataType> requiredDataType)
	{
		assert type != null;
		requiredDataType.value = null;

		// ANY IEC type required
		if (null == type.getType() && type.getKind() == IecType.Any)
		{
			return true;
		}

		if (varRef.getBinding() != null)
		{
			requiredDataType.value = varRef.getBinding().getDataType();
		}
		if (null == requiredDataType.value)
		{
			// no typed variable
			return false;
		}

		// dataType defined
		if (type.getType() != null)
		{
			// The check asks whether the variable's type accepts the required type, not the
			// reverse.
			return requiredDataType.value.isAssignableFrom(type.getType());
		}

		// IEC type defined
		IecType actIecType = ((IecTyped)requiredDataType.value).getIecType();
		IecType expectedType = type.getKind();

		switch (expectedType)
		{
			case AnyNum:
				return isIntegerType(actIecType) || isRealType(actIecType)
					|| isBitString(actIecType);

			case AnyDate:
				return IecType.Time == actIecType || IecType.Date == actIecType
					|| IecType.TimeOfDay == actIecType || IecType.DateAndTime == actIecType;

			case AnyInt:
				return isIntegerType(actIecType) || isBitString(actIecType);

			case AnyReal:
				return isRealType(actIecType);

			case AnyBit:
				return isBitString(actIecType);

			case Bool:
			case Bit:
				return (actIecType == IecType.Bool || actIecType == IecType.Bit);

			default:
				return false;
		}
	}

	private boolean isBitString(IecType iecType)
	{
		return IecType.Bit == iecType || IecType.Byte == iecType
			|| IecType.Word == iecType || IecType.DWord == iecType || IecType.LWord == iecType;
	}

	private boolean isIntegerType(IecType iecType)
	{
		return IecType.SInt == iecType || IecType.USInt == iecType || IecType.Int == iecType
			|| IecType.UInt == iecType || IecType.DInt == iecType || IecType.UDInt == iecType
			|| IecType.LInt == iecType || IecType.ULInt == iecType;
	}

	private boolean isRealType(IecType iecType)
	{
		return IecType.Real == iecType || IecType.LReal == iecType;
	}

	// endregion

	// region Validation

	private void reportError(String errorMessage,
							ElementAccess elementAccess,
							int propIndex, int evIndex)
	{
		// Only the first message per element decides that element's code in collectErrors.
		registry.addVarName(elementAccess.getElement(), errorMessage);

		addMessage(errorMessage, MessageSeverity.Error, elementAccess, propIndex, evIndex);
	}

	private void addMessage(String errorMessage,
							MessageSeverity messageSeverity,
							ElementAccess elementAccess,
							int propIndex,
							int evIndex)
	{
		// Packs the element index, two flags, the property index and the event index into one long
		// reference. The element index is narrowed to short, so only values up to 32767 keep their
		// value.
		ValueSetter elementIndex = ServiceRegistry.getValueSetter();
		elementIndex.setShort((short)elementAccess.getIndex());
		elementIndex.setBooleanFlag(true);
		elementIndex.setFlag(true);
		elementIndex.setLevel(propIndex);
		elementIndex.setInt(evIndex);

		long elemInfoRef = elementIndex.getValue();
		// Only Warning goes to AddWarning; every other severity is added as an error.
		if (MessageSeverity.Warning == messageSeverity)
		{
			params.getMessageManager().AddWarning(errorMessage, elemInfoRef);
		}
		else
		{
			params.getMessageManager().AddError(errorMessage, elemInfoRef);
		}
	}

	// endregion

	// region VisuElementHandler

	/// <summary>
	/// Resolves the type description, if target property of the input action is of a given IEC-type.
	/// </summary>
	/// <param name="requiredType">IEC-type required as target element type by the configured input action.</param>
	@Override
	public TypeInfo lookupElement(IecType requiredType)
	{
		// Wraps the required IEC type in a descriptor without a concrete data type, so
		// resolveIecType and isTypeCompatible work from the kind.
		return new TypeDescriptor(requiredType);
	}

	/// <summary>
	/// Resolves the type description, if target property of the input action is of a given data type.
	/// </summary>
	/// <param name="dataType">DataType required as target element type by the configured input action.</param>
	@Override
	public TypeInfo lookupElement(DataType dataType)
	{
		// Wraps a concrete data type, which then takes precedence over the kind in resolveIecType
		// and isTypeCompatible.
		return new TypeDescriptor(dataType);
	}

	// endregion

}
